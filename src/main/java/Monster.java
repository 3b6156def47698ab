/*
 * Holds an enemy's state. It is created alive, at frame 0 and the given position, with the given
 * health, not facing left.
 */
import javax.microedition.lcdui.Image;

public final class Monster extends TileAnimation {
    int frameWidth = 32, frameHeight = 20;
    boolean dead;
    int health;
    boolean facingLeft;
    
    public Monster(Image image, int width, int height, int x, int y, int health) {
        super(image, width, height);

        dead = false;
        setFrame(0);
        setPosition(x, y);
        this.health = health;
        facingLeft = false;
    }
}
