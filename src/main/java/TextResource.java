/*
 * Reads a resource file laid out as a fixed sequence of length-prefixed encoded strings and single
 * flag bytes, and stores each decoded value in a field. The title and body texts are split on
 * newlines, and one line is chosen by the index that deviceIndex gives for a device name. The
 * final block is a '|'-separated text whose line bounds are recorded, so getLine can slice it
 * later. wrapText does all the splitting, and it also breaks lines by pixel width. The other
 * methods return the parsed values.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class TextResource {

	private String titleLine;
	private String bodyLine;

	private String titleText, bodyText;

	private int delayFrames;
	private int limit;
	private boolean loop;
	private boolean shuffle;
	private int maxLength;

	private String label;
	private String name;
	private String footer;

	private boolean visible;

	public String rawText;
	public short[] lineStarts, lineEnds;
	private byte lastIndex;

	public TextResource() {
	}

	/**
	 * Returns null if image creation throws, after printing the path and the exception.
	 */
	public static Image loadImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
			System.out.println(path + e);
		}
		return image;
	}

	/**
	 * Fields are read strictly in file order, and every read advances the same stream, so any
	 * change to the layout must keep this order. If an IOException occurs, every field not yet
	 * read keeps its default value.
	 */
	public TextResource(String file, String deviceName) {

		try {
			InputStream is = file.getClass().getResourceAsStream(file);
			DataInputStream dis = new DataInputStream(is);

			byte[] data;
			int len;
			StringBuffer buf;

			// each string is a 2-byte length followed by encoded character pairs
			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				// Each pair of bytes becomes one char: the first byte minus 7 is the high byte,
				// and the second plus 9, masked to 0..255, is the low byte. For example, bytes 8
				// and -9 give (1 << 8) + 0 = 0x100.
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			name = new String(buf);

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			label = new String(buf);
			// Each flag is true only when its byte is exactly 1.
			loop = (dis.readUnsignedByte() == 1);
			shuffle = (dis.readUnsignedByte() == 1);
			visible = (dis.readUnsignedByte() == 1);
			// This byte is read and dropped so the next length prefix lines up.
			dis.readUnsignedByte();
			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			String result = new String(buf);
			// An empty string leaves the value at 0. Text that is not a number throws
			// NumberFormatException, which the IOException handler does not catch.
			if (!result.equals(""))
				delayFrames = Integer.parseInt(result);
			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			result = new String(buf);
			if (!result.equals(""))
				limit = Integer.parseInt(result);

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			titleText = new String(buf);
			// A width of 1000 splits at newlines and also cuts any run wider than 1000 pixels in
			// the small proportional font.
			if (!titleText.equals("") && titleText != null) {
				String[] tokens = wrapText(titleText, 1000, Font.getFont(Font.FACE_PROPORTIONAL,
						Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
				if (tokens.length > 1 && deviceIndex(deviceName) < tokens.length) {
					titleLine = localizedTitle(deviceName);
				} else {
					titleLine = tokens[0];
				}
			}

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			bodyText = new String(buf);
			// The body line is chosen from the body text in the same way as the title line.
			if (!bodyText.equals("") && bodyText != null) {
				String[] tokens = wrapText(bodyText, 1000, Font.getFont(Font.FACE_PROPORTIONAL,
						Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
				if (tokens.length > 1 && deviceIndex(deviceName) < tokens.length) {
					bodyLine = localizedBody(deviceName);
				} else {
					bodyLine = tokens[0];
				}
			}

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			// This string is decoded but not kept; reading it moves the stream on to the next
			// field.
			new String(buf);

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			result = new String(buf);
			if (!result.equals(""))
				maxLength = Integer.parseInt(result);

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			result = new String(buf);
			// The parsed number is discarded, so this field only has an effect when it fails to
			// parse and throws.
			if (!result.equals(""))
				Integer.parseInt(result);

			len = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			data = new byte[len];
			dis.readFully(data);
			buf = new StringBuffer();
			for (int i = 0; i < len; i += 2) {
				buf.append((char) (((data[i] - 7) << 8) + ((data[i + 1] + 9) & 0xff)));
			}
			footer = new String(buf);

			// lastIndex is the highest line index, so the offset arrays get lastIndex + 1 slots,
			// and the text may hold at most lastIndex '|' characters.
			lastIndex = dis.readByte();

			// The length counts bytes, so the text holds rawLength / 2 chars. Offsets are stored
			// as shorts, which limits them to 32767.
			int rawLength = (dis.readUnsignedByte() << 8) + dis.readUnsignedByte();
			lineStarts = new short[lastIndex + 1];
			lineEnds = new short[lastIndex + 1];
			byte[] tmpChars = new byte[rawLength];
			dis.readFully(tmpChars);
			StringBuffer tmpString = new StringBuffer();
			for (int i = 0; i < rawLength; i += 2) {
				tmpString.append((char) (((tmpChars[i] - 7) << 8) + ((tmpChars[i + 1] + 9) & 0xff)));
			}
			rawText = new String(tmpString);

			// lines are separated by '|'; record start and end of each
			byte index = 0;
			short lastSeparator = -1;
			for (short i = 0; i < (rawLength >> 1); ++i) {
				if (tmpString.charAt(i) == '|') {
					lineStarts[index] = (short) (lastSeparator + 1);
					lineEnds[index] = (short) (i - 1);
					++index;
					lastSeparator = i;
				}
			}
			// The last line runs from after the final separator to the last char. With no
			// separator at all, it covers the whole text.
			lineStarts[index] = (short) (lastSeparator + 1);
			lineEnds[index] = (short) ((rawLength >> 1) - 1);
		} catch (IOException e) {
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Splits the title again on every call. The device index must be smaller than the number of
	 * lines or the lookup throws, which the constructor checks before calling.
	 */
	public String localizedTitle(String deviceName) {
		String[] tokens = wrapText(titleText, 1000, Font.getFont(Font.FACE_PROPORTIONAL,
				Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
		return tokens[TextResource.deviceIndex(deviceName)];
	}

	public String localizedBody(String deviceName) {
		String[] tokens = wrapText(bodyText, 1000, Font.getFont(Font.FACE_PROPORTIONAL,
				Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
		return tokens[TextResource.deviceIndex(deviceName)];
	}

	public int getDelayFrames() {
		return delayFrames;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isLoop() {
		return loop;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The end offset is inclusive, so 1 is added for substring's exclusive end; start 3 and end 3
	 * give one char.
	 */
	public String getLine(int lineIndex) {
		return rawText.substring(lineStarts[lineIndex], lineEnds[lineIndex] + 1);
	}

	public String getFooter() {
		return footer;
	}

	public String getTitleLine() {
		return titleLine;
	}

	public String getBodyLine() {
		return bodyLine;
	}

	// maps a device model name to its line in the localized texts
	public static int deviceIndex(String deviceName) {

		// Lowercasing makes the match case-insensitive. A null name throws NullPointerException
		// here.
		deviceName = deviceName.toLowerCase();

		// Indices run from 0 to 49 with no gaps, so a text with fewer lines than that cannot serve
		// every listed device.
		if (deviceName.equals("n7210")) {
			return 0;
		} else if (deviceName.equals("n7260")) {
			return 1;
		} else if (deviceName.equals("n6101")) {
			return 2;
		} else if (deviceName.equals("n7610")) {
			return 3;
		} else if (deviceName.equals("qd")) {
			return 4;
		} else if (deviceName.equals("n7370")) {
			return 5;
		} else if (deviceName.equals("n73")) {
			return 6;

		} else if (deviceName.equals("n6230i") || deviceName.equals("n6230")) {
			return 7;

		} else if (deviceName.equals("n5500")) {
			return 8;
		} else if (deviceName.equals("n3650")) {
			return 9;

		} else if (deviceName.equals("e62")) {
			return 10;
		} else if (deviceName.equals("5800xm")) {
			return 11;
		} else if (deviceName.equals("c650")) {
			return 12;
		} else if (deviceName.equals("l6")) {
			return 13;
		} else if (deviceName.equals("v600")) {
			return 14;
		} else if (deviceName.equals("e398")) {
			return 15;

		} else if (deviceName.equals("k1")) {
			return 16;
		} else if (deviceName.equals("l7")) {
			return 17;
		} else if (deviceName.equals("e680")) {
			return 18;
		} else if (deviceName.equals("e6")) {
			return 19;
		} else if (deviceName.equals("e2")) {
			return 20;
		} else if (deviceName.equals("v8")) {
			return 21;
		} else if (deviceName.equals("k300")) {
			return 22;
		} else if (deviceName.equals("k506")) {
			return 23;
		} else if (deviceName.equals("k700c") || deviceName.equals("k700")) {
			return 24;

		} else if (deviceName.equals("s700")) {
			return 25;
		} else if (deviceName.equals("k790") || deviceName.equals("k790c")) {
			return 26;
		} else if (deviceName.equals("w958") || deviceName.equals("w958c")) {
			return 27;
		} else if (deviceName.equals("x108")) {
			return 28;
		} else if (deviceName.equals("e108")) {
			return 29;
		} else if (deviceName.equals("e258")) {
			return 30;
		} else if (deviceName.equals("d508")) {
			return 31;
		} else if (deviceName.equals("d608")) {
			return 32;
		} else if (deviceName.equals("p318")) {
			return 33;
		} else if (deviceName.equals("w629")) {
			return 34;
		} else if (deviceName.equals("x800")) {
			return 35;
		} else if (deviceName.equals("mx6")) {
			return 36;
		} else if (deviceName.equals("s1")) {
			return 37;
		} else if (deviceName.equals("kg90n")) {
			return 38;
		} else if (deviceName.equals("kg70")) {
			return 39;
		} else if (deviceName.equals("kg90")) {
			return 40;
		} else if (deviceName.equals("kg77")) {
			return 41;
		} else if (deviceName.equals("p908")) {
			return 42;
		} else if (deviceName.equals("a760")) {
			return 43;
		} else if (deviceName.equals("a668")) {
			return 44;
		} else if (deviceName.equals("v878")) {
			return 45;
		} else if (deviceName.equals("v800")) {
			return 46;

		} else if (deviceName.equals("s9")) {
			return 47;
		} else if (deviceName.equals("el71")) {
			return 48;
		} else if (deviceName.equals("e767")) {
			return 49;

		} else {
			// An unrecognised name maps to 0, the same index as the first entry, so it gets the
			// first line.
			return 0;
		}

	}

	/**
	 * Splits text at every delimiter, and also wherever adding the next char would make the line
	 * wider than viewableWidth pixels in the given font. Delimiters are dropped and empty text
	 * gives an empty array.
	 */
	public static String[] wrapText(String text, int viewableWidth, Font font, char delimiter) {
		Vector vec = new Vector();
		int i = 0;
		int stringLength;
		boolean lineCut;
		for (stringLength = text.length(); i < stringLength;) {
			// A delimiter at the start of a line yields an empty line, so "a\n\nb" gives "a", ""
			// and "b". A trailing delimiter adds no final empty line.
			if (text.charAt(i) == delimiter) {
				vec.addElement("");
				i++;
				continue;
			}
			lineCut = false;
			// j starts at 1, so each line holds at least one char, even one wider than the limit.
			for (int j = 1; i + j < stringLength; j++) {
				if (text.charAt(i + j) == delimiter) {
					String line = text.substring(i, i + j);
					vec.addElement(line);
					i += j + 1;
					lineCut = true;
					break;
				}
				// Measures chars i..i+j. On overflow the line stops before char i+j, and that char
				// starts the next line.
				int width = font.charsWidth(text.toCharArray(), i, j + 1);
				if (width > viewableWidth) {
					String line = text.substring(i, i + j);
					vec.addElement(line);
					i += j;
					lineCut = true;
					break;
				}
			}

			// If neither a delimiter nor an overflow is found before the end, the rest of the text
			// becomes the last line.
			if (!lineCut) {
				vec.addElement(text.substring(i));
				break;
			}
		}

		String[] result = new String[vec.size()];
		for (int k = 0; k < result.length; k++) {
			result[k] = (String) vec.elementAt(k);
		}
		return result;
	}

}
