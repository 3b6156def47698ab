/*
 * Tests TextResource on files written into a temporary directory, which a MIDletClassLoader serves
 * as the suite's resources. The file-reading tests call a copy of the class loaded through that
 * loader, using reflection; the static helpers are called directly. The helpers write the
 * length-prefixed string encoding, build an info file of strings, single bytes and numbers, and
 * read it back through the constructor with a resource path and a device name. Further tests cover
 * truncated files, device lookup, wrapping at a separator and width, and image loading.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

public class TextResourceTest {
	static File dir;
	static Class textResource;

	// TextResource loaded as the host loads a MIDlet's classes, reading the suite's resources from dir
	@BeforeClass
	public static void setUp() throws Exception {
		Host.midlet();
		dir = Files.createTempDirectory("text").toFile();
		MIDletClassLoader loader = new MIDletClassLoader(TextResourceTest.class.getClassLoader());
		loader.disableClassPreporcessing(Injected.class);
		loader.addClassURL("TextResource");
		loader.addURL(dir.toURI().toURL());
		// Sends the emulator's resource lookups through this loader, whose URLs include dir.
		MIDletResourceLoader.classLoader = loader;
		textResource = loader.loadClass("TextResource");
	}

	// TextResource's encoding: a 2-byte length, then each character as (high + 7, low - 9)
	static void string(DataOutputStream out, String s) throws Exception {
		// The length counts bytes, two per character.
		out.writeShort(s.length() * 2);
		for (int i = 0; i < s.length(); i++) {
			out.writeByte((s.charAt(i) >> 8) + 7);
			out.writeByte((s.charAt(i) & 0xff) - 9);
		}
	}

	/**
	 * Writes only the first length bytes, so a test can cut the file short.
	 */
	static Object read(String name, byte[] data, int length) throws Exception {
		FileOutputStream file = new FileOutputStream(new File(dir, name));
		file.write(data, 0, length);
		file.close();
		return textResource.getConstructor(new Class[] { String.class, String.class })
				.newInstance(new Object[] { "/" + name, "N6101" });
	}

	static Object get(Object resource, String getter) throws Exception {
		return textResource.getMethod(getter, new Class[0]).invoke(resource, new Object[0]);
	}

	static byte[] infoFile() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		string(out, "name");
		string(out, "label");
		// Four single bytes; isLoop and isVisible are expected to come out true from them.
		out.write(new byte[] { 1, 0, 1, 0 });
		string(out, "12");
		string(out, "3");
		// getTitleLine is expected to pick title2 for the device name passed by read.
		string(out, "title0\ntitle1\ntitle2");
		string(out, "body");
		string(out, "unused");
		string(out, "40");
		string(out, "5");
		string(out, "footer");
		// getLine(1) is expected to return the second |-separated entry.
		out.writeByte(2);
		string(out, "one|two|three");
		return bytes.toByteArray();
	}

	@Test
	public void readsTheEncodedInfoFile() throws Exception {
		byte[] data = infoFile();
		Object info = read("info.dat", data, data.length);
		assertEquals("label", get(info, "getLabel"));
		assertEquals(Boolean.TRUE, get(info, "isLoop"));
		assertEquals(Boolean.TRUE, get(info, "isVisible"));
		assertEquals(new Integer(12), get(info, "getDelayFrames"));
		assertEquals(new Integer(3), get(info, "getLimit"));
		assertEquals("title2", get(info, "getTitleLine"));
		assertEquals("body", get(info, "getBodyLine"));
		assertEquals("footer", get(info, "getFooter"));
		assertEquals("two", textResource.getMethod("getLine", new Class[] { int.class }).invoke(info,
				new Object[] { new Integer(1) }));
	}

	@Test
	public void fileCutShortLeavesTheRestUnset() throws Exception {
		// 30 bytes hold name (10), label (12), the four bytes, and then 4 bytes of "12".
		// Everything after that should read as 0 or null.
		Object info = read("short.dat", infoFile(), 30);
		assertEquals("label", get(info, "getLabel"));
		assertEquals(Boolean.TRUE, get(info, "isLoop"));
		assertEquals(new Integer(0), get(info, "getLimit"));
		assertNull(get(info, "getTitleLine"));
		assertNull(get(info, "getFooter"));
	}

	@Test
	public void picksDeviceLinesAndWrapsText() {
		assertEquals(24, TextResource.deviceIndex("K700"));
		assertEquals(0, TextResource.deviceIndex("unknown"));
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The leading separator gives an empty first line, and "abcdef" should split at the width
		// of "abc" into "abc" and "def".
		String[] lines = TextResource.wrapText("|abcdef|g", font.stringWidth("abc"), font, '|');
		assertEquals(4, lines.length);
		assertEquals("", lines[0]);
		assertEquals("abc", lines[1]);
		assertEquals("def", lines[2]);
		assertEquals("g", lines[3]);
	}

	@Test
	public void loadsImagesOrReportsTheMissingOne() {
		// A missing image gives null rather than an exception.
		assertEquals(16, TextResource.loadImage("/c-3.png").getWidth());
		assertNull(TextResource.loadImage("/none.png"));
	}
}
