/*
 * Builds a 16x16 item sprite whose type picks its starting frame and frame group, then places it
 * at the given position as active, visible and not landed.
 */
import javax.microedition.lcdui.Image;

public final class ItemSprite2 extends TileAnimation {
    boolean active;
    boolean visible;
    boolean landed;
    int frameGroup;
    int itemType;

    public ItemSprite2(Image image, int width, int height, int x, int y, int itemType) {
        super(image, 16, 16);
        this.itemType = itemType;

        // Type 0 uses frame 0 in group 0, and types 1 to 3 use frames 2 to 4 in group 1. Type 4
        // uses frame 5 in group 2. Any other type keeps the default frame and group 0.
        if(this.itemType == 0)
        {
            setFrame(0);
            frameGroup = 0;
        }

        else if(this.itemType == 1)
        {
            setFrame(2);
            frameGroup = 1;
        }
        
        else if(this.itemType==2) {
        	setFrame(3);
        	frameGroup=1;
        } 
        
        else if(this.itemType==3) {
        	setFrame(4);
        	frameGroup=1;
        }
        
        else if(this.itemType == 4)
        {
            setFrame(5);
            frameGroup = 2;
        }

        setPosition(x, y);
        active = true;
        visible = true;
        landed = false;
    }
    
}
