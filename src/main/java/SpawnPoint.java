/**
 * Holds one spawn's position and type; map loading fills lists of these.
 */
public final class SpawnPoint {
	int x, y, type;

	public SpawnPoint(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
