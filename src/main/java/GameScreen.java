/*
 * Canvas that records its height in a static field, loads map 1 when built, and paints black
 * before the map's tiles.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas {
	static int screenHeight;
	MapLoader mapLoader;

	public GameScreen() {
		// Set before loading, because the map's vertical placement depends on this height.
		screenHeight = getHeight();
		mapLoader = new MapLoader();
		mapLoader.loadMap(1);
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		mapLoader.tileMap.drawTiles(g);
	}
}
