/*
 * Stores a grid of tile types and collision flags, indexed by column then row. Drawing and both
 * collision queries visit only the cells that overlap a given rectangle. Type 0 is empty, a
 * positive type selects a tile-sheet cell counting from 1, and a negative type is looked up in an
 * animation list. The collision queries return on the first cell that has the wanted flag and
 * overlaps the rectangle.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap extends Actor {
    private int rows, columns;
    private int tileHeight, tileWidth;
    private int tilesPerRow;
    private int[][] tileTypes, tileFlags;
    private ObjectList animations;
    private Image tileImage;
    
    public TileMap(int columns, int rows, Image image, int tileWidth, int tileHeight) {
        this.columns = columns;
        this.rows = rows;
        this.tileTypes = new int[columns][rows];
        this.tileFlags = new int[columns][rows];
        
        this.tileImage = image;
        // Sheet cells per row, used by drawTiles to turn a type into a sheet position.
        this.tilesPerRow = image.getWidth() / tileWidth;
        
        for(int x = columns - 1; x >= 0; x--)
            for(int y = rows - 1; y >= 0; y--)
                tileTypes[x][y] = 0;
        
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        
        this.bounds.width = columns * tileWidth;
        this.bounds.height = rows * tileHeight;
        
        animations = new ObjectList();
    }
    
    public final void setTileType(int x, int y, int type) {
        tileTypes[x][y] = type;
    }
    
    public final void setTileFlag(int x, int y, int flag) {
        tileFlags[x][y] = flag;
    }
    
    public final boolean hitsFlaggedTile(Actor actor, int flag) {
        // Converts the actor's top-left to cell indices relative to the map, clamped at 0. The end
        // index adds one extra cell for partial overlap and is clamped to the last index. Actor x
        // 40 and width 20 with 16-pixel tiles at map x 0 gives columns 2 to 4. An actor past the
        // right or bottom edge gets a start beyond the end, so no cell is tested.
        int startColumn = Math.max(0, (actor.bounds.x - this.bounds.x) / tileWidth);
        int startRow = Math.max(0, (actor.bounds.y - this.bounds.y) / tileHeight);
        
        int endColumn = Math.min(startColumn + actor.bounds.width / tileWidth + 1, 
        this.columns - 1);
        
        int endRow = Math.min(startRow + actor.bounds.height / tileHeight + 1, 
        this.rows - 1);
        
        int x = bounds.x + startColumn * tileWidth;
        
        for(int column = startColumn; column <= endColumn; column++)
        {
            int y = bounds.y + startRow * tileHeight;
            
            for(int row = startRow; row <= endRow; row++)
            {
                // Only cells with the wanted flag get the pixel overlap test.
                if(tileFlags[column][row] == flag)
                {
                    if(actor.bounds.intersects(x, y, tileWidth, tileHeight))
                        return true;
                }
                
                y += tileHeight;
            }
            
            x += tileWidth;
        }
        
        return false;
    }
    
    public final boolean hitsFlaggedArea(Actor actor, int flag, int dx, int dy, int width, 
        int height)
    {
        // Same cell scan as hitsFlaggedTile, but over the probe rectangle instead of the actor's
        // own bounds.
        int startColumn = Math.max(0, (actor.bounds.x + dx - this.bounds.x) / tileWidth);
        int startRow = Math.max(0, (actor.bounds.y + dy - this.bounds.y) 
        / this.tileHeight);
        
        int endColumn = Math.min(startColumn + width / tileWidth + 1, this.columns - 1);
        int endRow = Math.min(startRow + height / this.tileHeight + 1, this.rows - 1);
        
        int x = bounds.x + startColumn * tileWidth;
        
        for(int column = startColumn; column <= endColumn; column++)
        {
            int y = bounds.y + startRow * this.tileHeight;
            
            for(int row = startRow; row <= endRow; row++)
            {
                if(tileFlags[column][row] == flag)
                {
                    // Actor bounds shifted by (dx, dy) and resized to width x height
                    if(actor.bounds.x + dx <= x + tileWidth && actor.bounds.x + dx + width >= x
                    && actor.bounds.y + dy <= y + this.tileHeight && actor.bounds.y + dy + height >= y)
                    {
                        // The comparisons include equality, so a probe that only touches a tile
                        // edge counts as a hit.
                        return true;
                    }
                }
                
                y += this.tileHeight;
            }
            
            x += tileWidth;
        }
        
        return false;
    }
    
    public final void drawTiles(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // Nothing is drawn when the clip area misses the map.
        if(!bounds.intersects(clipX, clipY, clipWidth, clipHeight))
        {
            return;
        }
  
        // Only cells overlapping the clip are visited, plus one extra cell for partial overlap.
        int startColumn = Math.max(0, (clipX - bounds.x) / tileWidth);
        int startRow = Math.max(0, (clipY - bounds.y) / tileHeight);
        
        int endColumn = Math.min(startColumn + clipWidth / tileWidth + 1, this.columns - 1);
        int endRow = Math.min(startRow + clipHeight / tileHeight + 1, this.rows - 1);
        
        for(int col = startColumn; col <= endColumn; col++)
        {
            for(int row = startRow; row <= endRow; row++)
            {
                int tileType;
               
                if((tileType = tileTypes[col][row]) == 0)
                {
                    continue;
                }
                
                if(tileType < 0)
                {
                    // A negative type -n takes the type stored as an Integer at animation index n
                    // - 1, so -1 reads item 0.
                    tileType = ((Integer)animations.getItem(-tileType - 1)).intValue();
                }

                // Clipping to one cell lets the whole sheet be drawn, shifted so that only the
                // wanted tile shows.
                g.setClip(bounds.x + col * tileWidth, bounds.y + row * tileHeight,
                    tileWidth, tileHeight);
                
                // Types count from 1 across sheet rows. With 8 tiles per row and 16-pixel tiles,
                // type 10 is index 9, which is column 1, row 1, so the sheet is shifted by 16 and
                // 16.
                int x = (tileType - 1) % tilesPerRow * tileWidth;
                int y = (tileType - 1) / tilesPerRow * tileHeight;
                g.drawImage(tileImage, bounds.x + col * tileWidth - x, 
                    bounds.y + row * tileHeight - y, Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // Restores the caller's clip, which the per-cell clipping replaced.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
