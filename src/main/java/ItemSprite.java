import javax.microedition.lcdui.Image;

public final class ItemSprite extends Sprite {

	int kind;
	int size = 32;
	boolean active = false;
	boolean collected;

	public ItemSprite(Image image, int positionX, int positionY, int kind) {
		super(image);
		setPosition(positionX, positionY);
		this.kind = kind;
		collected = false;
	}

}
