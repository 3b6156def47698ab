/*
 * A frame-based sprite on top of Actor, whose image is a grid of equal cells. Frame indices cover
 * the original cells first, then cells of a horizontally mirrored copy, counted from the end.
 * setFrame turns a frame index into the pixel offset of its cell. paint clips to the actor's
 * bounds, draws the chosen image shifted by that offset, and then restores the previous clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TileAnimation 
	extends Actor {
private Image image;
private Image mirroredImage;

private int frame;
private int frameCount;
private int columns;
private int rows;

private int offsetX;
private int offsetY;

public TileAnimation(Image image, int width, int height) {
	this.image = image;
	frame = 0;
	super.bounds.width = width;
	super.bounds.height = height;
	columns = image.getWidth() / width;
	rows = image.getHeight() / height;
	// the second half of the frames comes from a mirrored copy of the strip
	frameCount = 2 * columns * rows;

	try {
		mirroredImage = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR);
	} catch (Exception e) {
		System.out.println("create Sprite" + e);
	}
}

public final void setFrame(int index) {
	// An out-of-range index is ignored and leaves the current frame unchanged.
	if (index < 0 || index >= frameCount) {
		return;
	}

	frame = index;

	if (frame < frameCount / 2) {
		offsetX = (frame % columns) * bounds.width;
		offsetY = (frame / columns) * bounds.height;
	} else {
		// In a one-row strip with 2 columns, frameCount is 4, and frame 2 uses the mirrored image
		// at cell 1, which holds the mirror of frame 0.
		offsetX = ((frameCount - frame - 1) % columns) * bounds.width;
		offsetY = ((frameCount - frame - 1) / columns) * bounds.height;
	}
}

public final int getFrame() {
	return frame;
}

public final void nextFrame() {
	setFrame((frame + 1) % frameCount);
}

public final boolean collidesWith(Actor actor) {
	Rect other = actor.bounds;
	return bounds.intersects(other.x, other.y, other.width, other.height);
}

public final boolean collidesWithOffset(Actor actor, int dx, int dy, int width, int height)
{
	return bounds.intersects(actor.bounds.x + dx, actor.bounds.y + dy, width, height);
}

public final void paint(Graphics g) {
	int clipLeft = g.getClipX();
	int clipTop = g.getClipY();
	int clipWidth = g.getClipWidth();
	int clipHeight = g.getClipHeight();
	g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
	g.drawImage(frame < frameCount / 2 ? image : mirroredImage, bounds.x - offsetX, bounds.y - offsetY, Graphics.TOP
			| Graphics.LEFT);
	g.setClip(clipLeft, clipTop, clipWidth, clipHeight);
}
}
