public final class Rect {
	int x, y, width, height;

	// edges count as touching, as in TileMap.hitsFlaggedArea
	public final boolean intersects(int x, int y, int width, int height) {
		// A box at x 0 and 2 wide touches one at x 2.
		return this.x <= x + width && this.x + this.width >= x && this.y <= y + height
				&& this.y + this.height >= y;
	}
}
