/*
 * Holds the state of one enemy on top of a tile animation: a kind code, firing counters picked
 * from that kind, flags for idle, hit, dying and falling, and its cell size. The constructor marks
 * the sprite active. After reset clears that flag, startFall does nothing for the rest of the
 * sprite's life.
 */
import javax.microedition.lcdui.Image;

public final class EnemySprite extends TileAnimation {
	int kind;
	int reloadCount;
	int burstCount;
	int frameDelay = 8;
	int timer;
	int cellWidth;
	private int cellHeight;

	boolean dying = false;
	boolean hit = false;
	boolean idle;
	boolean paused;
	private boolean active;
	boolean falling;

	int state = 0;
	int stateTimer;
	int direction = 1;

	public EnemySprite(Image image, int cellWidth, int cellHeight, int x, int y, int kind) {
		super(image, cellWidth, cellHeight);
		this.kind = kind;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		setPosition(x, y);
		setFrame(0);
		idle = true;
		dying = false;
		hit = false;
		state = 0;
		direction = 1;
		active = true;
		falling = false;
		// Kinds 10 to 18 each get a fixed reload count and burst count; for example, kind 13 gets
		// 5 and 2. Any other kind leaves both at 0.
		if (kind == 10) {
			reloadCount = 8;
			burstCount = 1;
		} else if (kind == 11) {
			reloadCount = 2;
			burstCount = 1;
		} else if (kind == 12) {
			reloadCount = 2;
			burstCount = 1;
		} else if (kind == 13) {
			reloadCount = 5;
			burstCount = 2;
		} else if (kind == 14) {
			reloadCount = 2;
			burstCount = 1;
		} else if (kind == 15) {
			reloadCount = 10;
			burstCount = 1;
		} else if (kind == 16) {
			reloadCount = 2;
			burstCount = 1;
		} else if (kind == 17) {
			reloadCount = 30;
			burstCount = 1;
		} else if (kind == 18) {
			reloadCount = 45;
			burstCount = 1;
		}
	}

	public final void reset() {
		idle = true;
		active = false;
		falling = false;
	}

	public final void startFall() {
		// Only an active sprite can start falling, and it stops being idle when it does.
		if (active) {
			idle = false;
			timer = 6;
			falling = true;
		}
	}

	public final int getWidth() {
		return cellWidth;
	}

	public final int getHeight() {
		return cellHeight;
	}
}
