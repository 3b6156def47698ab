/**
 * Stores position and size in one Rect; setPosition moves it without resizing.
 */
public class Actor {
	Rect bounds = new Rect();

	public final void setPosition(int x, int y) {
		bounds.x = x;
		bounds.y = y;
	}

	public final int getY() {
		return bounds.y;
	}

	public int getHeight() {
		return bounds.height;
	}
}
