/*
 * Loads a numbered level. It opens the level's map resource, picks the tile sheet and backdrop
 * images for that level's group, reads a byte grid of tiles into a TileMap, and turns the
 * per-level spawn tables built in the constructor into item, hazard, enemy and platform spawn
 * lists. The constructor must run first so the tables exist. loadMap must build the tile map
 * before loadObjects runs, because loadObjects reads the map's y position. The collision methods
 * delegate to the tile map from the most recent load.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapLoader {
    Image tileImage, secondaryImage, backgroundImage, detailImage;
    Image extraImage, spriteImage, frameImage;
    Image cloudImage1, cloudImage2, cloudImage3;
    TileMap tileMap;
    /**
     * Kept in a field so the finally block in loadMap can close it whatever happens during
     * loading.
     */
    InputStream mapStream = null;
    byte[] mapData;
    int mapWidth, mapHeight, mapPixelHeight;
    int baseOffsetA, baseOffsetB, baseOffsetC;
    int scrollX, scrollY;
    int frameIndex, timer;
    int cursor;
    int lastTick;
    int currentMap;
    int maxCount = 100;
    int pauseTicks;
    Vector itemList;
    Vector enemyList;
    Vector hazardList;
    Vector platformList;
    // One array per map; each entry is an (x, y, type) triple
    int[][] hazardData, itemData, enemyData, platformData;
  
    public MapLoader()
    {
        pauseTicks = 0;
        itemList = new Vector();
        enemyList = new Vector();
        hazardList = new Vector();
        platformList = new Vector();
          
        // Each table holds eight entries and is indexed by map number minus one. Each entry's
        // length must be a multiple of three because loadObjects reads x, y, type triples, and y
        // is measured from the top of the tile map. An empty entry gives that map no spawns of
        // this kind.
        hazardData = new int[][] {
	
	{
			416, 176, 2,
			726, 144, 1,
			752, 96, 0,
			848, 96, 0,
			988, 112, 0,
			1120, 144, 1,
			1344, 208, 2,
			1392, 192, 2
		},
		
		
		
		{
			252, 112, 0,
			352, 160, 1,
			412, 144, 0,
			416, 176, 2,
			688, 144, 1,
			752, 96, 0,
			848, 96, 0,
			908, 176, 1,
			988, 112, 0,
			1120, 144, 1,
			1344, 176, 2,
			1392, 176, 2,
			1440, 176, 2,
			1488, 176, 2
		},
		
		{
		},
		
		{
			320, 112, 2,
			1260, 160, 1,
			1350, 160, 1
		},
		
		{
			412, 176, 0,
			252, 128, 1,
			352, 128, 1,
			752, 128, 1,
			908, 112, 1,
			1228, 128, 1,
			1348, 224, 2
		},
		
					{
		},
		
		{
		},
		
		{
		},
	};
        
        itemData = new int[][] {
        
        {},
		{},
		{},
		{},
		{},
		{
			336, 176, 2,
			736, 144, 1,
			944, 112, 0,
		},
		{
		    512, 96, 1,
		    1504, 176, 2,
		    1200, 176, 1
		},
		{}
    
    };
        
        enemyData = new int[][] {
        
		{
			1200, 180, 0,		
			1232, 180, 0,		
			1264, 180, 0,	
			1296, 180, 0,		
			1328, 180, 0,   
			1360, 180, 0,		
            1392, 160, 0,			
			1424, 160, 0,		
			1456, 160, 0,
			1488, 160, 0,
			1520, 160, 0,			
			1552, 160, 0,		
			672, 112, 0,
            704, 112, 0, 	
            736, 112, 0,           
            768, 112, 0,
            1376, 112, 0,
            1440, 112, 0,
            1504, 112, 0,
            1568, 112, 0,
            1088, 144, 0,
            1152, 144, 0,
            1216, 144, 0,
            1280, 144, 0,
            
            176, 156, 0, 
            192, 156, 2,
            368,176,0,
            384,176,0,
            528,128,3,
            1152,144,4
		},
		
		{
			1200, 180, 0,		
			1232, 180, 0,		
			1264, 180, 0,	
			1296, 160, 0,		
			1328, 160, 0,   
			1360, 160, 0,		
            1392, 160, 0,			
			1424, 160, 0,		
			1456, 160, 0,
			1488, 160, 0,
			1520, 160, 0,			
			1552, 160, 0,		
			672, 112, 0,
            704, 112, 0, 	
            736, 112, 0,           
            768, 112, 0,
            1376, 112, 0,
            1440, 112, 0,
            1504, 112, 0,
            1568, 112, 0,
            1088, 144, 0,
            1152, 144, 0,
            1216, 144, 0,
            1280, 144, 0,
            176, 156, 0, 
            192, 156, 2,
            368,176,0,
            384,176,0,
            528,128,3,
            1152,144,4
		},
		
		{},
		
		{
		  180, 148, 0,
		  180, 231, 0,
		  203, 148, 0,
		  203, 231, 0,
		  230, 231, 0,
		  262, 231, 0,
		  262, 110, 0,
		  280, 110, 0,
		  
		  384, 137, 0,
		  402, 137, 0,
		  
		  450, 159, 0,
		  466, 95, 0,
		  482, 95, 0,
		  498, 95, 0,
		  544, 159, 0,
		  560, 169, 0,
		  576, 179, 0,
		  624, 111, 0,
		  
		  656, 80, 0,
		  688, 80, 0,
		  720, 80, 0,
		  
		  552, 44, 0,
		  584, 44, 0,
		  616, 44, 0,
		  
		  748, 66, 0,
		  
		  850, 80, 0,
		  818, 80, 0,
		  786, 80, 0,
		  
		  940, 40, 0,
		  972, 40, 0,
		  1004, 40, 0,
		  
		  736, 112, 2,
		  1140, 128, 3
		},
		
		{
			192,80,0,
			224,80,0,
			256,80,0,
			
			480,80,0,
			512,80,0,
			
			592, 80,0,
			672,80,0,
			
			816,80,0,
			848,80,0,
			880,80,0,
			912,80,0,
			944,80,0,
			976,80,0,
			1008,80,0,
			
			1360,176,0,
			1408,176,0,
			1456,176,0,
			
			512,192,0,
			
			848,124,4,
			
			368, 140, 1
		},
		
		{
		    240, 16, 0, 
            800, 64, 0, 
            192, 96, 0, 
			288, 96, 2, 
			560, 112, 0,
			640, 112, 0, 
			720, 112, 0, 
            128, 128, 0,
			
			1072, 192, 0, 
			1104, 192, 0, 
			1136, 192, 0,
			1168, 192, 0, 
			1200, 192, 0,
			1232, 192, 0, 
			
			704, 176, 4, 
			
			1072,96,0, 
			1149,80,0,
			1287,80,0,
			1350,80,0,
			1438,96,0,
			1512,96,0
		},
		
		{
			1520, 120, 0,	
			1504, 160, 0,		
			1520, 160, 0,
			1504, 120, 0,
			1520, 134, 0,
			1504, 134, 0,
			1264, 96, 0,
			
			464, 112, 0,
			496, 112, 0,
			464, 144, 0, 
			496, 144, 0,
			
			848, 144, 0,
			896, 144, 0,
		
			256, 176, 0,
			288, 176, 0,
			384, 176, 4,
			464, 176, 0,
			496, 176, 0,
			
			144, 192, 0,
			640,186,2,
			1088,240,4
		},
		
		{}
		
        
    };
        
        
        platformData = new int[][] {
        
		{
		    192,80,0,
		    384,80,0,
			1136,192,1,
			880,208,1
		    
		},
		
		{
		    192,80,0,
		    384,80,0,
		    560,80,0,
			1136,192,1,
			880,208,1,
			992,208,1
		},
		
		{
		    160,174,0,
		    140,112,1
		},
		
		{
		    100,96,1,
		    656,96,1,
		    900,96,1,
		    1520,112,1,
		    1320,142,1,
		    260,176,0,
		    800,40,0,
		    656,192,0,
		    880,208,0,
		    1328,208,0
		},
		
		{
		    640,80,1,
		    
		    1008,96,1,
		    
		    352,112,1,
		    
		    148,160,0,
		    
		    848,154,1,
		    
		    1472,160,1,
		    
		    
		    624,176,0,
		    496,208,2,
		    1008,208,2,
		    
		     
		    1032,208,0,
		    
		},
		
		{
		    288,64,0,  
            560,112,0,
            720,112,0,
            128,128,0,
			560,192,1,
			800,192,1,
			1072,208,2,
			1216,208,2,
			1520,208,2
		},
		
		{
		    1536, 80,1,
		    864,96,1,
		    1264,96,0,
		    224,128,1,
		    400,144,0,
		    1376,144,0,
			272,176,0,
			736,208,2,
			1072,208,2
		},
		
		{
		    160,174,0,
		    140,112,1
		    
		}
    };
    }
    
    
    /**
     * Expects m from 1 to 8. Every spawn table is read at m - 1, so any other m ends in an index
     * exception, which the catch block prints.
     */
    public final void loadMap(int m)
    {
        currentMap = m; 
        
        // Offsets and scroll position start over on every load.
        baseOffsetA = -95;
        baseOffsetB = -176;
        baseOffsetC = -268;
        
        scrollX = 0;
        scrollY = 0;
          
        try
        {
            // The resource name is the map number, so map 3 reads /3.map. If the resource is
            // absent the stream is null: the first read throws, the catch prints the exception,
            // and the close in finally fails silently.
            mapStream = getClass().getResourceAsStream("/" + m + ".map");
            
            // Maps share tile sheets in groups: 1-2, 3, 4-5, 6-7 and 8. Each case clears some
            // images and loads its own, and any image a case does not touch keeps whatever an
            // earlier load left.
            switch(m)
            {
            	case 4:
            	case 5:
	            	spriteImage = null;
	            	cloudImage1 = cloudImage2 = cloudImage3 = null;
	                tileImage = TextResource.loadImage("/map1.png");
	                secondaryImage = TextResource.loadImage("/p1-2.png");
	                detailImage = TextResource.loadImage("/p1-4.png");
	                break;
            	case 6:
            	case 7:
	            	detailImage = null;
	            	tileImage = TextResource.loadImage("/map2.png");
	                secondaryImage = TextResource.loadImage("/t-2.png");
	                extraImage = TextResource.loadImage("/qj1.png");
                	backgroundImage = TextResource.loadImage("/t-1.png");
                	break;
            	case 1:
                case 2:
                	secondaryImage = TextResource.loadImage("/c-4.png");
                	backgroundImage = TextResource.loadImage("/bg5.png");
                	tileImage = TextResource.loadImage("/c-3.png");
                	break;
            	case 3:
                	secondaryImage = null;
                	backgroundImage = null;
                	spriteImage = TextResource.loadImage("/3.png");
                	cloudImage1 = TextResource.loadImage("/c1.png");
                	cloudImage2 = TextResource.loadImage("/c2.png");
                	cloudImage3 = TextResource.loadImage("/c3.png");
                	tileImage = TextResource.loadImage("/map4.png");
                	break;
                case 8:
                	extraImage = null;
                	backgroundImage = null;
                	frameImage = TextResource.loadImage("/2.png");
                	tileImage = TextResource.loadImage("/map3.png");
                	break;
            }
            
            // The file begins with one byte each for width and height in tiles, followed by width
            // times height tile bytes in row-major order.
            mapWidth = mapStream.read();
            mapHeight = mapStream.read();

            mapData = new byte[mapWidth * mapHeight];
            mapStream.read(mapData);

            if(m==3||m==4)
            {
            	 // Tiles are 16 pixels square, and the map is placed so its bottom edge meets the
            	 // bottom of the screen. A 15-row map on a 208-pixel-high screen gets y = 208 -
            	 // 240 = -32.
            	 tileMap = new TileMap(mapWidth, mapHeight, tileImage, 16, 16);
            	 tileMap.setPosition(0,GameScreen.screenHeight - 16 * mapHeight);
            }else
            {
	            tileMap = new TileMap(mapWidth, mapHeight, tileImage, 16, 16);
	            tileMap.setPosition(0,GameScreen.screenHeight - 16 * mapHeight);
	        }
        
	        // Each group turns raw bytes into tile types and flags differently. Byte position i
	        // gives column i % mapWidth and row i / mapWidth, so with width 100, i = 205 is column
	        // 5, row 2.
	        switch(m)
            {
	            case 4:
	            case 5:
	            	for(int i = 0; i < mapData.length; i++) 
		            {
		                // Bytes above 26 draw as empty. Flags are 0 for byte 0 and for bytes above
		                // 3 other than 7 and 19, 2 for 7, 3 for 19, and 1 for bytes 1 to 3. So
		                // byte 19 keeps type 19 with flag 3, while byte 30 becomes type 0 with
		                // flag 0.
		                if(mapData[i]>26)
		                {
		                    tileMap.setTileType(i % mapWidth, i / mapWidth, 0);
		                }else
		                {
		                    tileMap.setTileType(i % mapWidth, i / mapWidth, mapData[i]);
		                }
		    
		                if(mapData[i]==0||mapData[i]>3&&mapData[i]!=7&&mapData[i]!=19)
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 0);
		                }else if(mapData[i]==7) 
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 2);
		                }else if(mapData[i]==19) 
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 3);
		                }else
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 1);
		                }
		            }
	            	
	            	break;
            	case 6:
            	case 7:
	            	for(int i = 0; i < mapData.length; i++) 
		            {
		                // Same pattern with other limits: bytes above 33 draw as empty, 13 gets
		                // flag 2, 14 gets flag 3, 1 to 10 get flag 1, and the rest get flag 0.
		                if(mapData[i]>33)
		                {
		                    tileMap.setTileType(i % mapWidth, i / mapWidth, 0);
		                }else
		                {
		                    tileMap.setTileType(i % mapWidth, i / mapWidth, mapData[i]);
		                }
		    
		                if(mapData[i]==0||mapData[i]>10&&mapData[i]!=13&&mapData[i]!=14)
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 0);
		                }else if(mapData[i]==13) 
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 2);
		                }else if(mapData[i]==14) 
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 3);
		                }else
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 1);
		                }
		            }
	            	
	    			
	    			break;
            	case 1:
	            case 2:
	            	for(int i = 0; i < mapData.length; i++) 
		            {
		                // Bytes above 8 are emptied in both type and flag. Bytes 7 and 8 keep
		                // their types with flags 2 and 3, and bytes 1 to 6 get flag 1.
		                if(mapData[i]>8)
		                {
		                    tileMap.setTileType(i % mapWidth, i / mapWidth, 0);
		                }else
		                {
		                    tileMap.setTileType(i % mapWidth, i / mapWidth, mapData[i]);
		                }
		    
		                if(mapData[i]==0||mapData[i]>8)
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 0);
		                }else if(mapData[i]==7) 
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 2);
		                }else if(mapData[i]==8) 
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 3);
		                }
		                else
		                {
		                    tileMap.setTileFlag(i % mapWidth, i / mapWidth, 1);
		                }
		            }
	            	
	    			break;
	            case 3:
	            case 8:
            	// Every byte is used unchanged as its type. Only bytes 1 to 4 get flag 1; all
            	// others get 0.
            	for(int i = 0; i < mapData.length; i++) 
	            {
	    			tileMap.setTileType(i % mapWidth, i / mapWidth, mapData[i]);
	    			if(mapData[i]==0||mapData[i]>4)
                    {
                        tileMap.setTileFlag(i % mapWidth, i / mapWidth, 0);
                    }else
                    {
                        tileMap.setTileFlag(i % mapWidth, i / mapWidth, 1);
                    }
            	
            	}
            	
				break;
            }
   
                // Spawn lists are rebuilt from the tables at index m - 1, after the tile map
                // exists. Map 8 empties the enemy list directly instead of reading the enemy
                // table.
                if(m<8)
                {
                    loadObjects(itemData[m - 1], itemList);
                    loadObjects(hazardData[m - 1], hazardList);
                    loadObjects(enemyData[m - 1], enemyList);
                    loadObjects(platformData[m - 1], platformList);
                }
                else
                {
                    loadObjects(itemData[m - 1], itemList);
                    loadObjects(hazardData[m - 1], hazardList);
                    enemyList.removeAllElements();
                    loadObjects(platformData[m-1], platformList);
                }

            // Stored only when every step above succeeded; a failure leaves the previous value.
            mapPixelHeight = tileMap.getHeight();
            
        }
        catch(Exception e)
        {
            System.out.println("map dat " + e);
        }
        finally
        {
            try
            {
                mapStream.close();
            }
            catch(Exception e) { }
        }
    }
    
    
    /**
     * Clears the target vector, then turns each x, y, type triple into a SpawnPoint. It shifts y
     * by the tile map's y so that values measured from the map's top become screen coordinates:
     * with map y -32, the triple 416, 176, 2 becomes a spawn at 416, 144 of type 2. Only indices
     * that are multiples of three start a triple, so a length that is not a multiple of three
     * reads past the end.
     */
    public final void loadObjects(int[] encodedArray, Vector outputVector)
    {
        outputVector.removeAllElements();

        
        for(int i = 0; i < encodedArray.length; i++)
        {
            if(i % 3 == 0)
            {
                outputVector.addElement(new SpawnPoint(encodedArray[i], 
                encodedArray[i + 1] + tileMap.getY(), encodedArray[i + 2]));
            }
        }   
    }
    
    
    /**
     * Tests the actor's current bounds against tiles flagged 1.
     */
    public final boolean checkCollision(Actor actor, int reference)
    {
        return tileMap.hitsFlaggedTile(
                actor, 1);
    }
    
    /**
     * Tests a rectangle of the given size, offset by dx and dy from the actor's top-left, against
     * tiles carrying the given flag.
     */
    public final boolean checkCollisionRect(Actor actor, int flag, int dx, int dy, 
        int width, int height)
    {
        return tileMap.hitsFlaggedArea(actor, flag, dx, dy, width, height);
    }

}
