/*
 * Exercises map loading on the shipped levels and on maps written during the run. It covers
 * placement of a 15-row map, spawn list sizes, per-level tile flags, an absent level, clipped
 * drawing, and collisions that count touching edges. setUp fixes the screen height first, because
 * placement depends on it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapLoaderTest {
	static final int GROUND_Y = 176 - 16; // the shipped maps' ground row, at the foot of a 176-pixel screen

	@BeforeClass
	public static void setUp() {
		Host.midlet();
		// Fixed so results don't depend on the emulated screen: 15 rows of 16 pixels put the map's
		// top at 176 - 240 = -64.
		GameScreen.screenHeight = 176;
	}

	/**
	 * Sets bounds directly, since Actor has no size setter.
	 */
	static Actor actor(int x, int y, int width, int height) {
		Actor actor = new Actor();
		actor.setPosition(x, y);
		actor.bounds.width = width;
		actor.bounds.height = height;
		return actor;
	}

	@Test
	public void loadsEveryLevelWithItsSpawnLists() {
		MapLoader loader = new MapLoader();
		for (int m = 1; m <= 8; m++) {
			loader.loadMap(m);
			assertEquals(176 - 15 * 16, loader.tileMap.getY());
			assertEquals(15 * 16, loader.tileMap.getHeight());
			assertTrue(loader.checkCollision(actor(20, GROUND_Y - 16, 16, 16), 1));
			// Each spawn takes three entries in its data array, so for example 30 entries give 10
			// spawn points.
			assertEquals(loader.itemData[m - 1].length / 3, loader.itemList.size());
			assertEquals(loader.hazardData[m - 1].length / 3, loader.hazardList.size());
			assertEquals(loader.enemyData[m - 1].length / 3, loader.enemyList.size());
			assertEquals(loader.platformData[m - 1].length / 3, loader.platformList.size());
		}
		assertEquals(0, loader.enemyList.size());

		loader.loadMap(1);
		// Spawn y is stored relative to the map, and the loader adds the map's top: 144 + (-64) =
		// 80.
		SpawnPoint enemy = (SpawnPoint) loader.enemyList.elementAt(29);
		assertEquals(1152, enemy.x);
		assertEquals(144 + loader.tileMap.getY(), enemy.y);
		assertEquals(4, enemy.type);
	}

	@Test
	public void eachLevelGroupFlagsTilesByItsOwnRules() throws Exception {
		// Test classes come first on the class path, so these maps stand in for the shipped 2, 3, 4 and 6:
		// tiles 4, 7, 8, 11, 13, 14 and 19 in columns 0 to 6 of the row above the ground.
		int[] tiles = { 4, 7, 8, 11, 13, 14, 19 };
		// Each row holds a level number, then the flag expected for each of the seven tiles in
		// order.
		int[][] flags = { { 2, 1, 2, 3, 0, 0, 0, 0 }, { 3, 1, 0, 0, 0, 0, 0, 0 }, { 4, 0, 2, 0, 0, 0, 0, 3 },
				{ 6, 1, 1, 1, 0, 2, 3, 0 } };
		// Two header bytes give width 100 and height 15. Rows of one byte per tile follow top to
		// bottom, so row 14 is the ground.
		byte[] map = new byte[2 + 100 * 15];
		map[0] = 100;
		map[1] = 15;
		for (int x = 0; x < 100; x++)
			map[2 + 14 * 100 + x] = 1;
		for (int x = 0; x < tiles.length; x++)
			map[2 + 13 * 100 + x] = (byte) tiles[x];
		File dir = new File(MapLoaderTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		MapLoader loader = new MapLoader();
		for (int i = 0; i < flags.length; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, flags[i][0] + ".map"));
			out.write(map);
			out.close();
			loader.loadMap(flags[i][0]);
			for (int x = 0; x < tiles.length; x++) {
				// Zero-size actor at (x*16+4, 148); the 8-by-8 box then spans 148 to 156, inside
				// the 144 to 160 row above ground.
				Actor inside = actor(x * 16 + 4, GROUND_Y - 12, 0, 0);
				assertTrue("level " + flags[i][0] + " tile " + tiles[x],
						loader.checkCollisionRect(inside, flags[i][x + 1], 0, 0, 8, 8));
			}
		}
	}

	@Test
	public void levelWithNoFileIsReportedAndSkipped() {
		MapLoader loader = new MapLoader();
		loader.loadMap(1);
		TileMap level1 = loader.tileMap;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// Level 9 has no file, so loadMap should print a report and keep level 1's map.
			loader.loadMap(9);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().startsWith("map dat "));
		assertTrue(level1 == loader.tileMap);
	}

	@Test
	public void drawsTilesInsideTheClip() {
		MapLoader loader = new MapLoader();
		loader.loadMap(1);
		Image image = Image.createImage(176, 176);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 176, 176);
		// Only a ground tile inside the left 40 pixels may be drawn, and the clip must come back
		// unchanged.
		g.setClip(0, 0, 40, 176);
		loader.tileMap.drawTiles(g);
		assertEquals(40, g.getClipWidth());
		assertEquals(GameTest.TILE, GameTest.pixel(image, 20, GROUND_Y + 8));
		assertEquals(0, GameTest.pixel(image, 20, GROUND_Y - 8));
		assertEquals(0, GameTest.pixel(image, 100, GROUND_Y + 8));

		// tiles 8 wide and 4 high: tile 2 of the tileset (white; tile 1 is black) in column 2
		Image tileset = Image.createImage(16, 4);
		tileset.getGraphics().fillRect(0, 0, 8, 4);
		// Three 8-by-4 tiles with only column 2 set, so x 16 to 24 is white and column 1 stays
		// black.
		TileMap map = new TileMap(3, 1, tileset, 8, 4);
		map.setTileType(2, 0, 2);
		g.setClip(0, 0, 176, 176);
		map.drawTiles(g);
		assertEquals(0xffffff, GameTest.pixel(image, 20, 2));
		assertEquals(0, GameTest.pixel(image, 12, 2));
	}

	@Test
	public void collidesWithTheGroundOnlyWhenTouchingIt() {
		MapLoader loader = new MapLoader();
		loader.loadMap(1);
		// The bottom edge at GROUND_Y touches the ground's top, which counts. "above" has a
		// 24-pixel gap that a 24-pixel offset closes.
		Actor onGround = actor(20, GROUND_Y - 16, 16, 16);
		Actor above = actor(20, GROUND_Y - 40, 16, 16);
		assertTrue(loader.checkCollision(onGround, 1));
		assertFalse(loader.checkCollision(above, 1));
		assertTrue(loader.checkCollisionRect(above, 1, 0, 24, 16, 16));
		assertFalse(loader.checkCollisionRect(above, 1, 0, 0, 16, 16));
		assertFalse(loader.checkCollisionRect(onGround, 2, 0, 0, 16, 16));
	}
}
