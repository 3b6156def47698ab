/*
 * Checks TileAnimation frame choice and painting on a two-frame strip, its edge-inclusive overlap
 * tests, and how the game's sprite classes set up from their constructor arguments. Painting goes
 * onto a 4-pixel black row, so the pixels beside the 2-pixel frame show whether paint keeps within
 * its clip.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest {
	static final int R = 0xff0000, G = 0x00ff00, B = 0x0000ff, W = 0xffffff;

	@BeforeClass
	public static void setUp() {
		Host.midlet();
	}

	// two frames of 2 by 1 pixels: R G and B W
	static TileAnimation strip() {
		return new TileAnimation(Image.createRGBImage(new int[] { R, G, B, W }, 4, 1, false), 2, 1);
	}

	// what the sprite paints at (1, 0) onto black, 4 pixels wide, with the graphics' clip restored
	static int[] painted(TileAnimation sprite) {
		Image image = Image.createImage(4, 1);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 4, 1);
		sprite.setPosition(1, 0);
		sprite.paint(g);
		assertEquals(4, g.getClipWidth());
		int[] rgb = new int[4];
		image.getRGB(rgb, 0, 4, 0, 0, 4, 1);
		for (int i = 0; i < 4; i++)
			rgb[i] &= 0xffffff;
		return rgb;
	}

	@Test
	public void framesMirrorInTheSecondHalfAndPaintInsideTheirClip() {
		TileAnimation sprite = strip();
		// Frames 2 and 3 are frames 0 and 1 mirrored left to right; at x 1 the sprite covers
		// pixels 1 and 2 only.
		int[][] frames = { { 0, R, G, 0 }, { 0, B, W, 0 }, { 0, G, R, 0 }, { 0, W, B, 0 } };
		for (int f = 0; f < 4; f++) {
			sprite.setFrame(f);
			assertEquals(f, sprite.getFrame());
			int[] rgb = painted(sprite);
			for (int i = 0; i < 4; i++)
				assertEquals(frames[f][i], rgb[i]);
		}
		// From the last frame, 3, nextFrame wraps to 0.
		sprite.nextFrame();
		assertEquals(0, sprite.getFrame());
		// Out-of-range frames 4 and -1 should leave the frame at 0.
		sprite.setFrame(4);
		sprite.setFrame(-1);
		assertEquals(0, sprite.getFrame());
	}

	@Test
	public void overlapCountsTouchingEdges() {
		TileAnimation a = strip(), b = strip();
		a.setPosition(0, 0);
		// With edges included, a spans x 0 to 2 and y 0 to 1, so b at (2, 1) touches its corner.
		// At x 3 a one-pixel gap opens, which an x offset of -1 closes.
		b.setPosition(2, 1);
		assertTrue(a.collidesWith(b));
		b.setPosition(3, 0);
		assertFalse(a.collidesWith(b));
		assertTrue(a.collidesWithOffset(b, -1, 0, 1, 1));
		assertFalse(a.collidesWithOffset(b, 0, 0, 1, 1));
	}

	@Test
	public void gameSpritesSetUpByKindAndType() {
		Image image = Image.createImage(48, 16);
		EnemySprite enemy = new EnemySprite(image, 16, 16, 5, 6, 13);
		assertEquals(5, enemy.reloadCount);
		assertEquals(2, enemy.burstCount);
		assertEquals(6, enemy.getY());
		assertEquals(45, new EnemySprite(image, 16, 16, 0, 0, 18).reloadCount);
		enemy.startFall();
		assertTrue(enemy.falling);
		assertFalse(enemy.idle);
		// After reset, startFall should no longer set falling as it did on the new enemy.
		enemy.reset();
		enemy.startFall();
		assertFalse(enemy.falling);

		ItemSprite2 item = new ItemSprite2(image, 16, 16, 0, 0, 4);
		assertEquals(5, item.getFrame());
		assertEquals(2, item.frameGroup);
		assertEquals(3, new ItemSprite2(image, 16, 16, 0, 0, 2).getFrame());

		ItemSprite single = new ItemSprite(image, 1, 2, 0);
		assertEquals(16, single.getHeight());
		single.nextFrame();
		assertEquals(1, single.getFrame());
		assertEquals(7, new Monster(image, 16, 16, 0, 0, 7).health);
	}
}
