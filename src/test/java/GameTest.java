/*
 * Checks that starting the MIDlet shows a GameScreen on level one that paints ground at its foot
 * and black above it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest {
	static final int TILE = 0x44aa44; // the placeholder tilesets' colour

	/**
	 * Masks off alpha so results compare with plain RGB constants.
	 */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void startShowsLevelOne() throws Exception {
		GameMIDlet midlet = Host.midlet();
		midlet.startApp();
		Displayable current = null;
		// Waits up to about five seconds (100 polls of 50 ms) for a current Displayable.
		for (int i = 0; i < 100 && current == null; i++) {
			Thread.sleep(50);
			current = Display.getDisplay(midlet).getCurrent();
		}
		assertTrue(current instanceof GameScreen);
		GameScreen screen = (GameScreen) current;
		assertEquals(screen.getHeight(), GameScreen.screenHeight);
		assertEquals(1, screen.mapLoader.currentMap);

		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		screen.paint(image.getGraphics());
		// Middle of the bottom 16-pixel tile row; 16 pixels higher is the empty row above it.
		int groundY = screen.getHeight() - 8;
		assertEquals(TILE, pixel(image, 10, groundY));
		assertEquals(0, pixel(image, 10, groundY - 16));
	}
}
