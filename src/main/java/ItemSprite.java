/*
 * A collectible item that uses its whole image as one cell, with a kind code and a collected flag.
 */
import javax.microedition.lcdui.Image;

public final class ItemSprite extends TileAnimation {

	int kind;
	int size = 32;
	boolean active = false;
	boolean collected;

	public ItemSprite(Image image, int positionX, int positionY, int kind) {
		super(image, image.getWidth(), image.getHeight());
		setPosition(positionX, positionY);
		this.kind = kind;
		collected = false;
	}

}
