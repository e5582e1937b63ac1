/*
 * Runs a word-search game on a MIDP canvas: a 13-by-11 letter grid with ten hidden words listed
 * beside it, a key-driven cursor for marking words, and a color-cycling background. The first
 * paint call sizes the cells from the clip width, fills the word pool and builds the puzzle;
 * loadImages can only cut the letter images after that, and until it succeeds paint shows a
 * loading notice. keyPressed moves the cursor and, on a fire key, builds a straight-line selection
 * from an anchor cell to an end cell, compares its letters both ways against the answers and marks
 * matches in found. restart clears progress and has generatePuzzle build a new grid, and both
 * drawing the game and key input wait on the static started flag.
 */
package wordSearch20;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds all game state in fields shared by paint, keyPressed and generatePuzzle; grid cell (x, y)
 * is stored at index x + y*13, so the 143 shown cells fit in the 150-slot arrays.
 */
public final class WordSearchCanvas extends Canvas
{
	// the Display instance given
	Display display;
	/**
	 * Used here only to call showNewGameCommand once all ten answers are found.
	 */
	private WordSearchMidlet midlet;
	// for double buffering
	private boolean doubleBuffered;
	/**
	 * Off-screen image the size of the clip, made in the first paint only when doubleBuffered is
	 * true; paint then draws into it and copies it to the screen at the end.
	 */
	private Image backBuffer;
	// flag to indicate that initialization occured
	private boolean initialized; 
	// size of the clipping rectangle
	private int clipWidth, clipHeight;	

	//	Color shifting variables (for the color cycling background)
	private int bgRed, bgGreen, bgBlue;	
	/**
	 * A channel steps one unit per frame toward its target only while it is the activeChannel (0
	 * red, 1 green, 2 blue); ascending records which way it is moving.
	 */
	private int targetRed, targetGreen, targetBlue;		
	private int activeChannel; 
	private boolean ascending;
	
	//Graphics
	static boolean started;
	/**
	 * Set false by the first paint and true only by a successful loadImages; while it is false,
	 * paint covers the screen with a loading notice.
	 */
	static boolean imagesLoaded; 
	/**
	 * Value 0 to 3, chosen from the clip width in paint and used to pick the cell sizes and image
	 * files; the values do not rise with width, since level 3 covers widths between those of
	 * levels 1 and 2.
	 */
	private int sizeLevel;	

	//Grid and words variables
	private int cellWidth, cellHeight;
	/**
	 * gridPixelWidth is the width of the 13 grid columns in pixels; the word list starts two
	 * pixels to its right at listX.
	 */
	private int gap, gridPixelWidth;
	/**
	 * Cursor cell, kept within columns 0..12 and rows 0..10 by keyPressed.
	 */
	private int cursorX, cursorY;
	/**
	 * Counts fire presses in the current selection; the second press either drops the new cell or
	 * completes the line, checks it and clears the selection.
	 */
	private int selectionLength;
	/**
	 * First cell of the selection; set to 1000 after a completed guess so the anchor test in
	 * keyPressed cannot match any cursor cell.
	 */
	private int anchorX = 0, anchorY = 0;
	/**
	 * Read only by the outline drawing in paint, where anchor minus prev gives the line direction
	 * as one of eight unit steps.
	 */
	private int prevX = 0, prevY = 0;
	/**
	 * Unit steps (-1, 0 or 1) from anchor toward end, used to walk the selected cells.
	 */
	private int stepX, stepY;
	private int endX = 0, endY = 0;
	/**
	 * Letters of the grid; cells 0..142 are drawn, and 143..149 are filled but never shown.
	 */
	private char[] gridLetters = new char[150];
	/**
	 * True where a placed word already holds a letter while generatePuzzle runs; cleared once the
	 * puzzle is finished.
	 */
	private boolean cellUsed[] = new boolean[150];
	/**
	 * Start cell index for each answer; the start and end columns and rows below are derived from
	 * it and used to outline found words.
	 */
	private int[] wordStartCell = new int[10];
	private int[] wordStartCol = new int[10];
	private int[] wordStartRow = new int[10];
	private int[] wordEndCol = new int[10];
	private int[] wordEndRow = new int[10];
	/**
	 * Cells marked by the current selection, indexed x + y*13; keyPressed sets and clears them.
	 */
	private boolean selected[] = new boolean[150];
	/**
	 * Alphabet position 0..25 of each grid letter, rebuilt by updateLetterIndices every frame to
	 * pick the image drawn for a cell.
	 */
	private int[] letterIndex = new int[150];
	/**
	 * Letters of the ten answers, one row each; only the first wordLengths[w] entries of a row are
	 * meaningful.
	 */
	private char wordLetters[][] = new char[10][25];
    /**
     * Pool of candidate words filled by initWordList; generatePuzzle draws only from indexes
     * 0..177.
     */
    private String wordList[] = new String[180];
	/**
	 * The ten chosen words; a selection matches an answer when its letters equal it read forwards
	 * or backwards.
	 */
	private String answers[] = new String[10];
    private int[] wordLengths = new int[14];
	/**
	 * found[q] becomes true once answer q is matched; paint then draws that answer in the selected
	 * letter style and outlines it on the grid in blue.
	 */
	boolean found[] = new boolean[25];
	private int[] wordDirection = new int[10]; //up=0,down=1,left=2,right=3, upleft=4, upright=5, downleft=6, downright=7
	
	//RNG
	private Random random = new Random();
	/**
	 * x position of the word list, set in paint from gridPixelWidth.
	 */
	private int listX;
	
	//Fonts and images
	private Image fontImage;
	private Image fontImageSelected;	
	private Image[] letterImages = new Image[26];
	private Image[] selectedLetterImages = new Image[26];	
	/**
	 * Shown on a white screen before started is set, once images are loaded.
	 */
	private Image splashImage;	
	
	// Constructor
	public WordSearchCanvas(WordSearchMidlet midlet) {
		// Resetting the static started flag here means a new canvas draws no game and ignores keys
		// until started is set again; nothing in this class sets it true.
		this.display = Display.getDisplay(midlet);
		this.midlet = midlet;
		this.initialized = false;
		this.started = false;
		doubleBuffered = false;
	}

	/**
	 * Paint the Canvas.
	 *
	 * @param g the graphics object to be used for painting
	 */
	public final void paint(Graphics g) {
	// Holds the screen Graphics while drawing is redirected into backBuffer.
	Graphics other = null;

		// do the initialization
		if (!initialized) {			
			
			//Initialize graphics
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			
			//Initilize random number generator
			random = new Random(System.currentTimeMillis());

			//initialize word finds
			for (int c=0; c< 10; c++) {
				// Clears the first ten found flags, one per answer.
				found[c]=false;
			}	 
			
			//initialize colors
			ascending = false;			
			// randomBelow(250) gives each channel a start value and a target in 0..249, and
			// randomBelow(3) picks the first active channel.
			bgRed = 0 + randomBelow(250); 
			bgGreen = 0 + randomBelow(250) ;
			bgBlue =  0 + randomBelow(250) ;
			activeChannel = 0 + randomBelow(3);						
			targetRed = 0 + randomBelow(250) ;
			targetGreen = 0 + randomBelow(250) ;
			targetBlue =  0 + randomBelow(250) ;
			
			// When the target equals the active channel's value it is moved 10 away so the
			// direction test has a clear answer; for example, both at 40 gives target 50 and
			// ascending true.
			if (activeChannel==0) {
				if (targetRed==bgRed)
					targetRed += 10;
				if (targetRed > bgRed)
					ascending = true;
				else
					ascending = false;
				}							
			if (activeChannel==1) {
				if (targetGreen==bgGreen)
					targetGreen += 10;
				if (targetGreen > bgGreen)
					ascending = true;
				else
					ascending = false;
				}
			
			if (activeChannel==2) {
				if (targetBlue==bgBlue)
					targetBlue += 10;
				if (targetBlue>bgBlue)
					ascending = true;
				else
					ascending = false;
				}
			
			// Keeps the start values in range: too high becomes 125, negative becomes 0.
			if (bgRed > 254)
				bgRed = 125;
			if (bgGreen > 254)
				bgGreen = 125;				
			if (bgBlue > 254)
				bgBlue = 125;			
			
			if (bgRed < 0)
				bgRed = 0;
			if (bgGreen < 0)
				bgGreen = 0;				
			if (bgBlue < 0)
				bgBlue = 0;				

			
			//double buffered?
			doubleBuffered = isDoubleBuffered();			

			// obtain the width and height of the clipping rectangle
			clipWidth = g.getClipWidth();
			// The clip size sets both the size level and the area cleared and filled each frame.
			clipHeight = g.getClipHeight();
			
			//set canvas size level
			sizeLevel=0;
			// Example: a clip 240 wide passes the 170 and 230 tests but not 330, so sizeLevel is
			// 3, giving gap 4 and cells 9 by 14.
			if (clipWidth > 170)
				sizeLevel=1;
			if (clipWidth > 230)
				sizeLevel=3;
			if (clipWidth > 330) 
				sizeLevel=2;
			
			//initialize grid variables
			cursorX=1;
			cursorY=1;
			selectionLength=0;
			if (sizeLevel==0) {
				gap=2;
				cellWidth=5; 
				cellHeight=5;
			}
			if (sizeLevel==1) {
				gap=2;
				cellWidth=7; 
				cellHeight=11;
			}
			if (sizeLevel==2) {
				gap=4;
				cellWidth=12;
				cellHeight=14;
			}
			if (sizeLevel==3) {
				gap=4;
				cellWidth=9;
				cellHeight=14;
			}
			// With the example sizes, 13*(9+4) = 169, so listX is 171.
			gridPixelWidth = 13*(cellWidth + gap);
			listX = gridPixelWidth + 2;
			
			//initialize wordlist and puzzle
			initWordList();
			generatePuzzle();
			
			//create a double buffer if necessary
			if (doubleBuffered) {
				// Sized to the clip so a single drawImage at (0, 0) copies the whole frame to the
				// screen.
				backBuffer = Image.createImage(clipWidth, clipHeight);
				backBuffer.getGraphics();
			}
		
			// Letter images are cut later by loadImages, which needs sizeLevel and the cell sizes
			// set above.
			imagesLoaded=false;
			
			initialized = true;
		}

		// From here on, every drawing call goes to the back buffer when one is in use.
		if (doubleBuffered) {
			other = g;
			g = backBuffer.getGraphics();
		}

		// draw the background
		if (started){			
			
			//shift colors
			
			if (activeChannel==0) {							
				// Only the active channel moves, by one per frame. When it passes its target, that
				// channel gets a new target and a new active channel is drawn; if the new
				// channel's target equals its value, the target is nudged by one so ascending can
				// be set. Because the three channel blocks are separate ifs, a switch made in one
				// block lets a later block step its own channel in the same frame.
				if (ascending)
					bgRed++;								
				else
					bgRed--;
				
				// Example: red rising toward 130 steps through 129 and 130; at 131 it is past the
				// target, so a new red target and a new active channel are drawn.
				if ((ascending && bgRed > targetRed) || (!ascending && bgRed < targetRed) ) {
					targetRed = 0 + randomBelow(250) ;								
					activeChannel = 0 + randomBelow(3);
					
					if (activeChannel==0) {
						if (targetRed==bgRed)
							targetRed++;
						if (targetRed > bgRed)
							ascending = true;
						else
							ascending = false;
						}							
					if (activeChannel==1) {
						if (targetGreen==bgGreen)
							targetGreen++;
						if (targetGreen > bgGreen)
							ascending = true;
						else
							ascending = false;
						}
					
					if (activeChannel==2) {
						if (targetBlue==bgBlue)
							targetBlue++;
						if (targetBlue>bgBlue)
							ascending = true;
						else
							ascending = false;
						}
					}	
				}
			if (activeChannel==1) {							
				if (ascending)
					bgGreen++;								
				else
					bgGreen--;
					
				if ((ascending && bgGreen > targetGreen)||(!ascending && bgGreen < targetGreen)) {
					
					targetGreen = 0 + randomBelow(250) ;								
					activeChannel = 0 + randomBelow(3);
					
					if (activeChannel==0) {
						if (targetRed==bgRed)
							targetRed++;
						if (targetRed > bgRed)
							ascending = true;
						else
							ascending = false;
						}							
					if (activeChannel==1) {
						if (targetGreen==bgGreen)
							targetGreen++;
						if (targetGreen > bgGreen)
							ascending = true;
						else
							ascending = false;
						}
					
					if (activeChannel==2) {
						if (targetBlue==bgBlue)
							targetBlue++;
						if (targetBlue>bgBlue)
							ascending = true;
						else
							ascending = false;
						}
					}
				}
			if (activeChannel==2) {							
				if (ascending)
					bgBlue++;								
				else
					bgBlue--;
				
				if ((ascending && bgBlue > targetBlue)||(!ascending && bgBlue < targetBlue) ) {
					targetBlue = 0 + randomBelow(250) ;								
					activeChannel = 0 + randomBelow(3);	
					
					if (activeChannel==0) {
						if (targetRed==bgRed)
							targetRed++;
						if (targetRed > bgRed)
							ascending = true;
						else
							ascending = false;
						}							
					if (activeChannel==1) {
						if (targetGreen==bgGreen)
							targetGreen++;
						if (targetGreen > bgGreen)
							ascending = true;
						else
							ascending = false;
						}
					
					if (activeChannel==2) {
						if (targetBlue==bgBlue)
							targetBlue++;
						if (targetBlue>bgBlue)
							ascending = true;
						else
							ascending = false;
						}
					}
				}
			//corect for errors
			if (bgRed > 253)
				bgRed = 253;
			// Together with the test above, keeps every channel in 0..253 before it is used as a
			// color.
			if (bgGreen > 253)
				bgGreen = 253;
			if (bgBlue > 253)
				bgBlue = 253;
			if (bgRed < 0)
				bgRed = 0;
			if (bgGreen < 0)
				bgGreen = 0;
			if (bgBlue < 0)
				bgBlue = 0;

			// The background fills the whole clip and is then partly covered by the white grid and
			// list panels.
			g.setColor( bgRed, bgGreen, bgBlue);			
			g.fillRect(0, 0, clipWidth, clipHeight);

			//blit grid background images
			updateLetterIndices();
			// letterIndex has just been refreshed from gridLetters. The white panels lie under the
			// grid, 13 by 11 cells, and under the word list, wide enough for seven letters at
			// cellWidth+1 spacing and tall enough for ten rows.
			g.setColor(255,255,255);
			g.fillRect(0,0, 13*(cellWidth+gap), 11*(cellHeight+gap));
			g.fillRect(listX,0, (cellWidth+1)*7, 10*(cellHeight+gap));

			//blit letters
			for (int cty=0; cty<11;cty++) {
				for (int ctx=0; ctx<13; ctx++) {					
					// Cell (ctx, cty) is drawn at ctx*(cellWidth+gap), cty*(cellHeight+gap); the
					// outlines and the cursor use the same pitch.
					g.drawImage(letterImages[letterIndex[ctx + cty*13]], 0+ctx*(cellWidth+gap), 0+cty*(cellHeight+gap), 0);
				}					
			}
			
			//Blit words list
			for (int cty=0; cty<10; cty++) {
				// Each answer letter is matched against 'a'..'z' to find its image, and found
				// answers use the selected style; letters step by cellWidth+1 and rows by
				// cellHeight+gap.
				for (int ctx=0; ctx<wordLengths[cty]; ctx++) {
					for (int i=0; i<26; i++) {
						char letter = (char) (i+97);
						if (letter==wordLetters[cty][ctx]) {
							if (!found[cty])
								g.drawImage(letterImages[i], listX+(ctx*(cellWidth+1)), cty*(cellHeight+gap), 0);
							else
								g.drawImage(selectedLetterImages[i], listX+(ctx*(cellWidth+1)), cty*(cellHeight+gap), 0);
						}							
					}
				}					
			}
		
			//Draw blue boundaries for found words
			g.setColor(0,0,255);
			// The outline code works from anchor, end and prev, so those fields are borrowed for
			// each found word; their live values are saved here and restored after the loop.
			int savedAnchorX = anchorX;
			int savedEndX = endX;
			int savedPrevX = prevX;
			int savedAnchorY = anchorY;
			int savedEndY = endY;
			int savedPrevY = prevY;
			for (int c=0; c<10; c++){
				if (found[c]){
					anchorX = wordStartCol[c];
					endX= wordEndCol[c];
					anchorY = wordStartRow[c];
					endY= wordEndRow[c];
					
					// prev is set one step against the word's direction so that anchor minus prev
					// equals that direction. For example, direction 5 (cells advance by -12, up
					// and right) gives prev = anchor + (1, -1), so the difference (-1, 1) selects
					// the upright branch below. Each of the eight directions reaches exactly one
					// branch.
					if (wordDirection[c]==0) {
						prevX=anchorX;
						prevY=anchorY-1;
					}
					if (wordDirection[c]==1) {
						prevX=anchorX;
						prevY=anchorY+1;
					}
					if (wordDirection[c]==2){ 
						prevX=anchorX-1;
						prevY=anchorY;
					}
					if (wordDirection[c]==3) {
						prevX=anchorX+1;
						prevY=anchorY;
					}
					if (wordDirection[c]==4) {
						prevX=anchorX-1;
						prevY=anchorY-1;
					}
					if (wordDirection[c]==5) {
						prevX=anchorX+1;
						prevY=anchorY-1;
					}
					if (wordDirection[c]==6) {
						prevX=anchorX-1;
						prevY=anchorY+1;
					}
					if (wordDirection[c]==7) {
						prevX=anchorX+1;
						prevY=anchorY+1;
					}
					
					// Each branch draws a capsule: a half ellipse around the start cell, the
					// opposite half around the end cell, and two lines joining their sides.
					// drawArc angles are in degrees counterclockwise from three o'clock, so 180 to
					// 360 is the lower half, placed around the start of a word that runs upward.
					if ((anchorX-prevX)==0 && (anchorY-prevY)==1) {	//up		
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								cellWidth+gap+1, cellHeight+gap+1, 180, 180);
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								cellWidth+gap+1, cellHeight+gap+1, 0, 180);
						
						g.drawLine(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)+cellHeight/2, 
								endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap+cellHeight/2);
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
								anchorY*(cellHeight+gap)+cellHeight/2, 
								endX*(cellWidth+gap)+cellWidth, 
								endY*(cellHeight+gap)-gap+cellHeight/2);
						}
					
					if ((anchorX-prevX)==0 && (anchorY-prevY)==-1) {	//down		
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								cellWidth+gap+1, cellHeight+gap+1, 0, 180);
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								cellWidth+gap, cellHeight+gap, 180, 180);
						
						g.drawLine(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)+cellHeight/2, 
								endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap+cellHeight/2);											
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
								anchorY*(cellHeight+gap)+cellHeight/2, 
								endX*(cellWidth+gap)+cellWidth, 
								endY*(cellHeight+gap)+cellHeight/2);					
						}
					
					//horz arrows----------------------
					if ((anchorX-prevX)==-1 && (anchorY-prevY)==0) {	//Right arrow		
						// Horizontal and diagonal capsules use a box of cellWidth+gap/2*3 by
						// cellHeight+gap/2*3; the division is done first, so gap/2*3 is 3 for gap
						// 2 and 6 for gap 4.
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								90, 180);
						
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap,
								(cellWidth+gap/2*3), 
								(cellHeight+gap/2*3), 
								270, 180);
						
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2, 
								anchorY*(cellHeight+gap)-gap, 
								endX*(cellWidth+gap)+cellWidth/2, 
								endY*(cellHeight+gap)-gap);
						
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2, 
								anchorY*(cellHeight+gap)+cellHeight+gap/2, 
								endX*(cellWidth+gap)+cellWidth/2, 
								endY*(cellHeight+gap)+cellHeight+gap/2);					
						}
					
					
					if ((anchorX-prevX)==1 && (anchorY-prevY)==0) {	//left arrow		
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								270, 180);
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								90, 180);
						
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2,
								anchorY*(cellHeight+gap)-gap,
								endX*(cellWidth+gap)+cellWidth/2,
								endY*(cellHeight+gap)-gap);
						
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2,
								anchorY*(cellHeight+gap)+cellHeight+gap/2,
								endX*(cellWidth+gap)+cellWidth/2,
								endY*(cellHeight+gap)+cellHeight+gap/2);					
						}
					
				
						//downleft
					if ((anchorX-prevX)==1 && (anchorY-prevY)==-1) {	
						// Diagonal half arcs start at 45, 135, 225 or 315 degrees so each arc's
						// open side faces along the word, and the side lines join corners of the
						// two end cells.
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								315, 180);
						
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								135, 180);
						
						g.drawLine(anchorX*(cellWidth+gap)-1, 
								anchorY*(cellHeight+gap)-1, 
								endX*(cellWidth+gap)-1, 
								endY*(cellHeight+gap)-1);						
						
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
								anchorY*(cellHeight+gap)+cellHeight, 
								endX*(cellWidth+gap)+cellWidth, 
								endY*(cellHeight+gap)+cellHeight);					
						}
						
					//upright
					if ((anchorX-prevX)==-1 && (anchorY-prevY)==1) {	
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								135, 180);
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								315, 180);
						
						g.drawLine(anchorX*(cellWidth+gap)-gap/2, 
								anchorY*(cellHeight+gap)-gap/2, 
								endX*(cellWidth+gap)-gap/2, 
								endY*(cellHeight+gap)-gap/2);						
						
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
								anchorY*(cellHeight+gap)+cellHeight-gap, 
								endX*(cellWidth+gap)+cellWidth-gap, 
								endY*(cellHeight+gap)+cellHeight);										
						}
					
					if ((anchorX-prevX)==-1 && (anchorY-prevY)==-1) {	//downright		
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								45, 180);
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								225, 180);
						g.drawLine(anchorX*(cellWidth+gap)-1, 
								anchorY*(cellHeight+gap)+cellHeight, 
								endX*(cellWidth+gap)-1, 
								endY*(cellHeight+gap)+cellHeight);					
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
								anchorY*(cellHeight+gap), 
								endX*(cellWidth+gap)+cellWidth, 
								endY*(cellHeight+gap));					
						}
					
					if ((anchorX-prevX)==1 && (anchorY-prevY)==1) {	//upleft		
						g.drawArc(anchorX*(cellWidth+gap)-gap, 
								anchorY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								225, 180);
						g.drawArc(endX*(cellWidth+gap)-gap, 
								endY*(cellHeight+gap)-gap, 
								(cellWidth+gap/2*3),  
								(cellHeight+gap/2*3),												
								45, 180);
						g.drawLine(anchorX*(cellWidth+gap)-gap/2, 
								anchorY*(cellHeight+gap)+cellHeight-gap/2, 
								endX*(cellWidth+gap)-gap/2, 
								endY*(cellHeight+gap)+cellHeight-gap/2);					
						g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
								anchorY*(cellHeight+gap), 
								endX*(cellWidth+gap)+cellWidth, 
								endY*(cellHeight+gap));					
						}
					
					}
				}				
			// Restores the live selection so the drawing below and later key handling see their
			// own values.
			anchorX = savedAnchorX; 
			endX = savedEndX;
			prevX = savedPrevX;
			anchorY = savedAnchorY; 
			endY = savedEndY;
			prevY = savedPrevY;
			
			// A single chosen cell is ringed in red; drawRoundRect with arc sizes equal to its
			// width and height gives an oval outline.
			if (selectionLength==1) {
				g.setColor(255,0,0);
				g.drawRoundRect(anchorX*(cellWidth+gap)-gap, 
						anchorY*(cellHeight+gap)-gap, 
						cellWidth+gap+1, cellHeight+gap+1, 
						cellWidth+gap+1, cellHeight+gap+1);
				}

			// A selection of two or more cells uses the same capsule shapes as the found outlines,
			// drawn in red from the live anchor, end and prev values.
			if (selectionLength > 1){
						
				g.setColor(255,0,0);
				if ((anchorX-prevX)==0 && (anchorY-prevY)==1) {	//up		
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							cellWidth+gap+1, cellHeight+gap+1, 180, 180);
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							cellWidth+gap+1, cellHeight+gap+1, 0, 180);
					
					g.drawLine(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)+cellHeight/2, 
							endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap+cellHeight/2);
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
							anchorY*(cellHeight+gap)+cellHeight/2, 
							endX*(cellWidth+gap)+cellWidth, 
							endY*(cellHeight+gap)-gap+cellHeight/2);
					}
				
				if ((anchorX-prevX)==0 && (anchorY-prevY)==-1) {	//down		
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							cellWidth+gap+1, cellHeight+gap+1, 0, 180);
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							cellWidth+gap, cellHeight+gap, 180, 180);
					
					g.drawLine(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)+cellHeight/2, 
							endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap+cellHeight/2);											
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
							anchorY*(cellHeight+gap)+cellHeight/2, 
							endX*(cellWidth+gap)+cellWidth, 
							endY*(cellHeight+gap)+cellHeight/2);
					}
				
				//horz arrows----------------------
				if ((anchorX-prevX)==-1 && (anchorY-prevY)==0) {	//Right arrow		
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							90, 180);
					
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap,
							(cellWidth+gap/2*3), 
							(cellHeight+gap/2*3), 
							270, 180);
					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2, 
							anchorY*(cellHeight+gap)-gap, 
							endX*(cellWidth+gap)+cellWidth/2, 
							endY*(cellHeight+gap)-gap);
					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2, 
							anchorY*(cellHeight+gap)+cellHeight+gap/2, 
							endX*(cellWidth+gap)+cellWidth/2, 
							endY*(cellHeight+gap)+cellHeight+gap/2);					
					}
				
				
				if ((anchorX-prevX)==1 && (anchorY-prevY)==0) {	//left arrow		
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							270, 180);
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							90, 180);
					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2,
							anchorY*(cellHeight+gap)-gap,
							endX*(cellWidth+gap)+cellWidth/2,
							endY*(cellHeight+gap)-gap);
					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth/2,
							anchorY*(cellHeight+gap)+cellHeight+gap/2,
							endX*(cellWidth+gap)+cellWidth/2,
							endY*(cellHeight+gap)+cellHeight+gap/2);					
					}
				
			
					//downleft
				if ((anchorX-prevX)==1 && (anchorY-prevY)==-1) {	
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							315, 180);
					
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							135, 180);
					
					g.drawLine(anchorX*(cellWidth+gap)-1, 
							anchorY*(cellHeight+gap)-1, 
							endX*(cellWidth+gap)-1, 
							endY*(cellHeight+gap)-1);						
					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
							anchorY*(cellHeight+gap)+cellHeight, 
							endX*(cellWidth+gap)+cellWidth, 
							endY*(cellHeight+gap)+cellHeight);					
					}
					
				//upright
				if ((anchorX-prevX)==-1 && (anchorY-prevY)==1) {	
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							135, 180);
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							315, 180);
					
					g.drawLine(anchorX*(cellWidth+gap)-gap/2, 
							anchorY*(cellHeight+gap)-gap/2, 
							endX*(cellWidth+gap)-gap/2, 
							endY*(cellHeight+gap)-gap/2);						
					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
							anchorY*(cellHeight+gap)+cellHeight-gap, 
							endX*(cellWidth+gap)+cellWidth-gap, 
							endY*(cellHeight+gap)+cellHeight);										
					}
				
				if ((anchorX-prevX)==-1 && (anchorY-prevY)==-1) {	//downright		
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							45, 180);
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							225, 180);
					g.drawLine(anchorX*(cellWidth+gap)-1, 
							anchorY*(cellHeight+gap)+cellHeight, 
							endX*(cellWidth+gap)-1, 
							endY*(cellHeight+gap)+cellHeight);					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
							anchorY*(cellHeight+gap), 
							endX*(cellWidth+gap)+cellWidth, 
							endY*(cellHeight+gap));					
					}
				
				if ((anchorX-prevX)==1 && (anchorY-prevY)==1) {	//upleft		
					g.drawArc(anchorX*(cellWidth+gap)-gap, 
							anchorY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							225, 180);
					g.drawArc(endX*(cellWidth+gap)-gap, 
							endY*(cellHeight+gap)-gap, 
							(cellWidth+gap/2*3),  
							(cellHeight+gap/2*3),												
							45, 180);
					g.drawLine(anchorX*(cellWidth+gap)-gap/2, 
							anchorY*(cellHeight+gap)+cellHeight-gap/2, 
							endX*(cellWidth+gap)-gap/2, 
							endY*(cellHeight+gap)+cellHeight-gap/2);					
					g.drawLine(anchorX*(cellWidth+gap)+cellWidth, 
							anchorY*(cellHeight+gap), 
							endX*(cellWidth+gap)+cellWidth, 
							endY*(cellHeight+gap));					
					}
				}
			
			//Cursor draw
			g.setColor(255,0,0);
			// Example: with gap 4 and cells 9 by 14, cursor (1, 1) gives a ring at (9, 14) sized
			// 14 by 19, starting gap pixels before the cell.
			g.drawRoundRect(cursorX*(cellWidth+gap)-gap, 
							cursorY*(cellHeight+gap)-gap, 
							cellWidth+gap+1, cellHeight+gap+1, 
							cellWidth+gap+1, cellHeight+gap+1);
			}
			
			else {
				// Before the game starts, the splash image is shown only once images are loaded;
				// until then the loading notice below covers the screen.
				if (imagesLoaded) {
					g.setColor(255,255,255);
					g.fillRect(0,0,clipWidth,clipHeight);
					g.drawImage(splashImage, 0, 0, 0);
				}
			}

		// Drawn last so the notice covers everything above, whether or not started is set.
		if (imagesLoaded==false) {
			g.setColor(255,255,255);
			g.fillRect(0,0,clipWidth,clipHeight);
			g.setColor(255,0,0);
			g.drawString("Loading", 
				clipWidth/2 - g.getFont().stringWidth("Loading")/2,
				clipHeight/2,
				0);
		
		}

	// copy the offscreen buffer to the screen, if used
		if (doubleBuffered) {
			// The finished frame is copied to the screen in one call.
			other.drawImage(backBuffer, 0, 0, 0);
		}
	}

	/**
	 * Load the images
	 */
	final void loadImages() {
		// Needs the first paint to have run, since sizeLevel and the cell sizes choose the files
		// and slice sizes; before that, the call does nothing.
		if (initialized){
			if (imagesLoaded==false){
				try {	
					//Load fonts		
					if (sizeLevel==0){
						// Each size level has its own font, selected-font and splash image
						// resources.
						fontImage = Image.createImage("/icons/LRfont.png");
						fontImageSelected = Image.createImage("/icons/LRfontBlue.png");
						splashImage = Image.createImage("/icons/LRSplash.png");
					}
					if (sizeLevel==1){
						fontImage = Image.createImage("/icons/MRfont.png");
						fontImageSelected = Image.createImage("/icons/MRfontBlue.png");
						splashImage = Image.createImage("/icons/MRSplash.png");
					}
					if (sizeLevel==2){
						fontImage = Image.createImage("/icons/HRfont.png");
						fontImageSelected = Image.createImage("/icons/HRfontBlue.png");
						splashImage = Image.createImage("/icons/HRSplash.png");
					}
					if (sizeLevel==3){
						fontImage = Image.createImage("/icons/240font.png");
						fontImageSelected = Image.createImage("/icons/240Blue.png");
						splashImage = Image.createImage("/icons/240Splash.png");
					}
					// Letter i is cut by drawing the strip shifted left by i*cellWidth into a
					// cellWidth by cellHeight image, which clips away the rest; for cellWidth 9,
					// 'd' (i = 3) is drawn at x = -27, so strip columns 27..35 fill the image.
					for (int i=0; i<26; i++){
						letterImages[i] = Image.createImage(cellWidth, cellHeight);
						Graphics g = letterImages[i].getGraphics();
						g.drawImage(fontImage, 0-(cellWidth)*i, 0, 0); 
						
						selectedLetterImages[i] = Image.createImage(cellWidth, cellHeight);
						g = selectedLetterImages[i].getGraphics();
						g.drawImage(fontImageSelected, 0-(i)*cellWidth, 0, 0); 
					}

					imagesLoaded=true;					
							
				}  catch (Exception e) {	
					// On any failure imagesLoaded stays false, so the loading notice remains and a
					// later call tries again.
					System.out.println("Error loading images: " + e); 
					return;
				}
			}
			else {
				// The images are already cut, so a repeated call only asks for a redraw.
				repaint();
			}
		}
	}

	/**
	 * Each direction is accepted as several raw key codes, a number key, a key whose game action
	 * it is, or a key whose name matches. Input is ignored until started is set.
	 */
	public final void keyPressed(int keyCode) {
		// Fetched before the started test, so the key name is looked up for every press.
		String keyName=getKeyName(keyCode);
		
		if (started){
			// The four direction tests are separate ifs, each moving the cursor one cell and
			// clamping it to the 13 by 11 grid.
			if (keyCode == -3 || keyCode == KEY_NUM4 || keyCode==-13 || getGameAction(keyCode)==LEFT || keyName.equals("LEFT")) {
				cursorX--;
				if (cursorX<0)
					cursorX=0;
			}
			if (keyCode == -4 || keyCode == KEY_NUM6 || keyCode==-12 || getGameAction(keyCode)==RIGHT || keyName.equals("RIGHT")) {
				cursorX++;
				if (cursorX>12)
					cursorX=12;
			}				
			if (keyCode == -1 || keyCode == KEY_NUM2 || keyCode==-10 || getGameAction(keyCode)==UP || keyName.equals("UP")) {
				cursorY--;
				if (cursorY<0)
					cursorY=0;
			}
			if (keyCode == -2 || keyCode == KEY_NUM8 || keyCode==-11 || getGameAction(keyCode)==DOWN ||keyName.equals("DOWN")) {
				cursorY++;
				if (cursorY>10)
					cursorY=10;
			}				
			// A fire key builds the selection: the first press sets the anchor and the second sets
			// the end and checks the line.
			if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode==-14 || getGameAction(keyCode)==FIRE || keyCode == -8 || keyName.equals("TRACKBALL")) {
				
				// While a selection is under way, pressing FIRE again on the anchor cell clears
				// the whole selection and does nothing else.
				if (selectionLength>0 && cursorX==anchorX && cursorY==anchorY) { //reselect clears
					// Indexes 0..142 are exactly the 143 grid cells.
					for (int i=0; i<143; i++) {
						selected[i] = false;
					}
					selectionLength = 0;
					return;
				}					
								
				// The cursor cell is marked before the line is validated; a rejected second cell
				// is unmarked again below.
				selected[cursorX + cursorY*13] = true;
				selectionLength++;
			
				// The first cell of a selection becomes the anchor for the line test and the
				// letter walk.
				if (selectionLength==1){
					anchorX = cursorX;
					anchorY = cursorY;
				}
				
				// Example: anchor (2, 3) and cursor (5, 6) differ by 3 on both axes, a diagonal,
				// so the cell is kept; cursor (5, 4) differs by 3 and 1 and is dropped. A dropped
				// second cell resets selectionLength to 0, so the next fire press starts a new
				// anchor.
				if (selectionLength==2){ //Drop bad start selections, valid ana: horiz, vert, 45
					boolean bad = true;
					
					if (cursorX-anchorX == 0)
						bad = false;	//vert
					if (cursorY-anchorY == 0)
						bad = false;	//horiz
					if (abs(cursorX-anchorX) == abs(cursorY-anchorY))
						bad = false;	//45 degrees
					
					if (bad){
						selectionLength=0;
						selected[cursorX + cursorY*13] = false;
					}
					
					else{
						endX = cursorX;
						endY = cursorY;
						// Each step is the sign of the difference from anchor to end on that axis.
						if (anchorX == endX)
							stepX = 0;
						if (endX > anchorX) 
							stepX = 1;
						if (endX < anchorX)
							stepX = -1;
						if (anchorY == endY)
							stepY = 0;
						if (endY > anchorY) 
							stepY = 1;
						if (endY < anchorY) 
							stepY = -1;
						
						int length;
						// length is the larger difference, the number of steps; the loop marks the
						// anchor and every cell before the end, since the end cell was marked
						// above. For anchor (2, 3) and end (5, 6) it marks (2, 3), (3, 4) and (4,
						// 5).
						if (abs(anchorX-endX)>abs(anchorY-endY))
							length = abs(anchorX-endX);
						else
							length = abs(anchorY-endY);
						for (int c=0; c<length; c++){
							selected[anchorX+(c*stepX) + ((anchorY+(c*stepY)) * 13)] = true;	
						}
					}					
				}
				
				// A completed line is checked against every answer, and the selection is then
				// cleared whatever the result.
				if (selectionLength>1){
					for (int q=0; q<10; q++){
						String selectedText = "", reversedText="";
						int cx=anchorX, cy=anchorY;

						// The walk follows the steps from anchor until it reaches end, then adds
						// the end letter, so a three-step line yields four letters.
						if (cursorX!=cx || cursorY != cy){
							while (cx!=endX || cy!=endY){
								selectedText = selectedText + gridLetters[cx + cy*13];
								cx+=stepX;
								cy+=stepY;
							}
							selectedText = selectedText + gridLetters[cx + cy*13];
						}
						// Reversing lets a word be found from either end; a word placed right to
						// left reads "tac" on the grid and matches "cat" once reversed.
						for(int k=selectedText.length(); k>0; k--){
							reversedText+=selectedText.substring(k-1,k);
						}
						
						if (answers[q].equals(selectedText) || answers[q].equals(reversedText)){
							found[q]=true;	
						}
					}
					// When all ten are found, the midlet is asked to offer a new game.
					int count=0;
					for (int q=0;q<10;q++){
						if (found[q]==true) {
							count++;
						}
					}
					if (count == 10){
						midlet.showNewGameCommand();
					}
					for (int q=0; q<150; q++){
						selected[q]=false;					
					}
					selectionLength=0;
					// An off-grid anchor keeps the reselect test from firing until a new anchor is
					// set.
					anchorX=1000;
					anchorY=1000;						
				}

			}				
		}
	}

	/**
	 * Used for the line and length tests on cell differences, which stay within -12..12.
	 */
	private static int abs(int num){
		if (num < 0){
			return -num;
		}
		return num;
	}
	
	/**
	 * Java's % keeps the sign of the dividend, so nextInt() % range lies in -(range-1)..range-1,
	 * and flipping negatives gives 0..range-1. range must be positive, and 0 throws
	 * ArithmeticException.
	 */
	private int randomBelow(int range) {
		int num = random.nextInt() % range;
		if (num < 0)
			num = (-num);
		return(num);
	}
	
	/**
	 * Fills wordList at indexes 0..179. Some words appear at more than one index, which is why
	 * generatePuzzle compares the words' text rather than their indexes.
	 */
	private void initWordList()	{	
    
		wordList[0] = "all";
		wordList[1] = "the";
		wordList[2] = "peace";
		wordList[3] = "here";
	wordList[4] = "are";
	wordList[5] = "about";
		wordList[6] = "sort";
		wordList[7] = "words";
	wordList[8] = "and";
		wordList[9] = "phrase";
		wordList[10] = "what";
		wordList[11] = "they";
		wordList[12] = "mean";
		wordList[13] = "where";
		wordList[14] = "they";
		wordList[15] = "from";
		wordList[16] = "how";
		wordList[17] = "have";
		wordList[18] = "change";
		wordList[19] = "the";
		wordList[20] = "inn";
		wordList[21] = "which";
		wordList[22] = "people";
		wordList[23] = "smoke";
		wordList[24] = "week";
		wordList[25] = "them";
		wordList[26] = "appear";
		wordList[27] = "first";
		wordList[28] = "free";
		wordList[29] = "news";
		wordList[30] = "that";
		wordList[31] = "send";
		wordList[32] = "out";
		wordList[33] = "by";
		wordList[34] = "email";
		wordList[35] = "every";
		wordList[36] = "mouse";
		wordList[37] = "to";
		wordList[38] = "water";
		wordList[39] = "world";
	wordList[40] = "get";
		wordList[41] = "repeat";
		wordList[42] = "select";
	wordList[43] = "mail";
		wordList[44] = "list";
		wordList[45] = "link";
		wordList[46] = "on";
		wordList[47] = "any";
		wordList[48] = "page";
		wordList[49] = "also";
		wordList[50] = "has";
	wordList[51] = "link";
	wordList[52] = "issue";
	wordList[53] = "cat";
	wordList[54] = "if";
		wordList[55] = "dog";
		wordList[56] = "sub";
		wordList[57] = "you";
		wordList[58] = "use";
		wordList[59] = "same";
		wordList[60] = "update";
	wordList[61] = "or";
	wordList[62] = "send";
		wordList[63] = "strict";
		wordList[64] = "pray";
		wordList[65] = "policy";
		wordList[66] = "chose";
	wordList[67] = "supply";
	wordList[68] = "jewel";
		wordList[69] = "gotten";
		wordList[70] = "rather";
		wordList[71] = "large";
		wordList[72] = "denied";
	wordList[73] = "into";
	wordList[74] = "six";
	wordList[75] = "solar";
	wordList[76] = "each";
	wordList[77] = "with";
		wordList[78] = "its";
		wordList[79] = "own";
		wordList[80] = "theme";
	wordList[81] = "index";
	wordList[82] = "see";
	wordList[83] = "sector";
		wordList[84] = "left";
		wordList[85] = "hand";
		wordList[86] = "cobb";
		wordList[87] = "column";
	wordList[88] = "seven";
	wordList[89] = "lost";
	wordList[90] = "moon";
	wordList[91] = "pond";
	wordList[92] = "may";
	wordList[93] = "also";
	wordList[94] = "see";
	wordList[95] = "find";
	wordList[96] = "desk";
	wordList[97] = "apple";
	wordList[98] = "seat";
	wordList[99] = "chair";
	wordList[100] = "cup";
	wordList[101] = "paper";
	wordList[102] = "map";
	wordList[103] = "truck";
	wordList[104] = "trunk";
		wordList[105] = "left";
		wordList[106] = "right";
		wordList[107] = "over";
		wordList[108] = "under";
	wordList[109] = "close";
	wordList[110] = "paint";
		wordList[111] = "draw";
	wordList[112] = "muscle";
		wordList[113] = "camel";
		wordList[114] = "taste";
	wordList[115] = "toast";
	wordList[116] = "health";
	wordList[117] = "coffee";
		wordList[118] = "java";
		
		//countries
		wordList[119] = "france";
		wordList[120] = "spain";
		wordList[121] = "africa";
	wordList[121] = "europe";
		wordList[122] = "asia";
	wordList[123] = "japan";	
	wordList[124] = "italy";	
	wordList[125] = "china";	
	wordList[126] = "russia";	

	//Animals
		wordList[127] = "web";
		wordList[128] = "gnat";
		wordList[129] = "bee";
		wordList[130] = "flea";
	wordList[131] = "beetle";
		wordList[132] = "spider";
	wordList[133] = "fly";
	wordList[134] = "cicada";

	//Cars
	wordList[135] = "porshe";
	wordList[136] = "chevy";
		wordList[137] = "dodge";
		wordList[138] = "ford";
	wordList[139] = "india";
	wordList[140] = "kia";
	wordList[141] = "lexus";
	wordList[142] = "impala";

	//Chess
	wordList[143] = "charge";
	wordList[144] = "king";
	wordList[145] = "queen";
	wordList[146] = "lord";
	wordList[147] = "knight";
	wordList[148] = "horse";
	wordList[149] = "bishop";
	wordList[150] = "castle";		

		
	wordList[151] = "serf";
		wordList[152] = "peanut";
		wordList[153] = "job";
		wordList[154] = "boar";
		wordList[155] = "clock";

		wordList[156] = "earth";
		wordList[157] = "mars";
		wordList[158] = "saturn";
	wordList[159] = "venus";
		wordList[160] = "uranus";
		wordList[161] = "pluto";

	wordList[162] = "ring";

    wordList[163] = "lark";
    wordList[164] = "quail";
    wordList[165] = "bird";
    wordList[166] = "jay";
    wordList[167] = "robin";
    wordList[168] = "meadow";
    wordList[169] = "dove";
    wordList[170] = "finch";
    wordList[171] = "wren";

	wordList[172] = "flute";
	wordList[173] = "bass";
	wordList[174] = "horn";
	wordList[175] = "oboe";
	wordList[176] = "tuba";
	wordList[177] = "pipe";
	wordList[178] = "piano";wordList[179]="bone";	
	
	}
	
	/**
	 * Builds a new puzzle in three stages: choose ten distinct answers, place them on a fresh
	 * random grid, then clear the placement and found state. Placement starts the whole grid over
	 * whenever one word cannot be fitted.
	 */
	private final void generatePuzzle(){
		//Load empty selections
		for (int i=0;i<150; i++) {
			selected[i]=false;
			}
		selectionLength = 0;
		
		//Generate word list
        int[] words = new int[14];
        // Picks ten indices in 0..177. When an index names the same word as an earlier one (the
        // list holds some words twice), c is decremented so the same slot is drawn again,
        // leaving ten distinct words.
        for (int c=0; c<10; c++)	{
            words[c] = randomBelow(178);
            for (int w=0; w<c; w++)		{
                if (wordList[words[w]].equals(wordList[words[c]]))	{
                    c--;
                }
            }
        }   
        
		//Load words into arrays
		for (int w=0; w<10; w++)	{	
            // Answer letters and lengths are copied into fixed arrays; the longest pool word has
            // six letters, well within the 25-slot rows.
            answers[w] = wordList[words[w]];
            for(int z=0; z<wordList[words[w]].length(); z++) {
                wordLetters[w][z]=wordList[words[w]].charAt(z);
            }
			wordLengths[w]=wordList[words[w]].length();
        }
		
		//injector
		boolean errFlag;
		// Each pass refills the grid and places all ten words; the loop repeats only when some
		// word ran out of attempts.
		do {		
			errFlag=false;
			
			//Fill grid with chars
			for (int i=0; i< 150; i++){
				// Filler letters are 'a' through 'y', since randomBelow(25) returns 0..24. Every
				// cell is also freed, so words placed by a failed try do not block this one.
				gridLetters[i] = (char) (randomBelow(25) + 97);
				cellUsed[i] = false;
			}
			
			//inject words
			int inject = 0;
			int attempts;
			boolean flag;
			int endCol, endRow;
			for (int c=0; c<10; c++){
				attempts=0;
				flag=false;
			
				while (!flag){
					// Direction 2 becomes 3, so no word is placed running left and rightward
					// placement is drawn twice as often; start cells come from 0..129, which
					// covers rows 0 to 9.
					wordDirection[c] = randomBelow(8);
					if (wordDirection[c] == 2)
						wordDirection[c] = 3;
					wordStartCell[c] = randomBelow(130);
					
					
					// Bounds use the row (cell/13) and the column (cell%13). Example: a 5-letter
					// word going right is accepted from columns 0 to 7, since 7+5 = 12; going
					// down, it is accepted from rows 0 to 6, since 6+5 = 11.
					if (wordDirection[c] == 0 && ((wordStartCell[c]/13)-wordLengths[c]) >= 0) //up
						flag = true;
					if (wordDirection[c] == 1 && ((wordStartCell[c]/13)+wordLengths[c]) <= 11) //down
						flag = true;
					if (wordDirection[c] == 2 && ((wordStartCell[c]%13)-wordLengths[c]) >= 0) //left
						flag = true;
					if (wordDirection[c] == 3 && ((wordStartCell[c]%13)+wordLengths[c]) <= 12) //right
						flag = true;
					if (wordDirection[c] == 4 && ((wordStartCell[c]/13)-wordLengths[c]) >= 0 && ((wordStartCell[c]%13)-wordLengths[c]) >= 0) // upleft
						flag = true;
					if (wordDirection[c] == 5 && ((wordStartCell[c]/13)-wordLengths[c]) >= 0 && ((wordStartCell[c]%13)+wordLengths[c]) <= 12) // upright
						flag = true;
					if (wordDirection[c] == 6 && ((wordStartCell[c]/13)+wordLengths[c]) <= 11 && ((wordStartCell[c]%13)-wordLengths[c]) >= 0) // downleft
						flag = true;
					if (wordDirection[c] == 7 && ((wordStartCell[c]/13)+wordLengths[c]) <= 11 && ((wordStartCell[c]%13)+wordLengths[c]) <= 12) // downright
						flag = true;
					
					
					// A word may cross another only where the letters agree; any used cell holding
					// a different letter rejects this start and direction.
					if (flag == true) {
						// Cell index steps per letter: ±13 moves one row, ±1 one column, and ±12
						// or ±14 one diagonal cell.
						for (int l=0; l<wordLengths[c]; l++){																				
							if (wordDirection[c] == 0) //up
								inject = -13;
							if (wordDirection[c] == 1) //down
								inject = 13;
							if (wordDirection[c] == 2) //left
								inject = -1;
							if (wordDirection[c] == 3) //right
								inject = 1;
							if (wordDirection[c] == 4) //LU
								inject = -14;														
							if (wordDirection[c] == 5) //RU
								inject = -12;														
							if (wordDirection[c] == 6) //LD
								inject = 12;														
							if (wordDirection[c] == 7) //RD
								inject = 14;
							if (cellUsed[wordStartCell[c]+(l*(inject))] &&
									gridLetters[wordStartCell[c]+(l*(inject))] != wordLetters[c][l]) {
									flag = false;
								}
						}
					}
					
					attempts++;
					// After 1300 failed tries the word is given up: errFlag is set, flag ends the
					// while loop and c = 9 ends the for loop, so the do loop regenerates the whole
					// grid.
					if (attempts > 1300) {
						errFlag = true;
						flag = true;
						c=9;
					}
				}
				
				// Skipped after a failed word, since that grid is discarded anyway.
				if (!errFlag){
					for (int l=0; l<wordLengths[c]; l++){
						if (wordDirection[c] == 0) //up
							inject = -13;
						if (wordDirection[c] == 1) //down
							inject = 13;
						if (wordDirection[c] == 2) //left
							inject = -1;
						if (wordDirection[c] == 3) //right
							inject = 1;
						if (wordDirection[c] == 4) //LU
							inject = -14;														
						if (wordDirection[c] == 5) //RU
							inject = -12;														
						if (wordDirection[c] == 6) //LD
							inject = 12;														
						if (wordDirection[c] == 7) //RD
							inject = 14;								
						
						// The start column is the remainder of the cell by 13, and the start row
						// is the quotient.
						wordStartCol[c] = wordStartCell[c] - (wordStartCell[c]/13)*13;
						wordStartRow[c] = wordStartCell[c]/13;
						
						// The end cell is the start plus (length-1) steps. For example, a 4-letter
						// word starting at cell 40 (row 3, column 1) going right ends at cell 43,
						// which is column 4, row 3. Subtracting (endCol/13)*13 leaves the
						// remainder by 13, the column.
						endCol = (wordStartCell[c]+(inject*(wordLengths[c]-1)));
						endCol = endCol - (endCol/13)*13;
						endRow = (wordStartCell[c]+(inject*(wordLengths[c]-1)))/13;
						
						wordEndCol[c] = endCol;
						wordEndRow[c] = endRow;
						
						// Marking the cell lets later words in this pass cross it only where the
						// letters agree.
						cellUsed[wordStartCell[c]+(l*(inject))] = true;
						gridLetters[wordStartCell[c]+(l*(inject))] = wordLetters[c][l];
					}
				}
			}
		} while (errFlag==true);
		
		
		
		// Cleared so the next call starts free; found entries 0..19 are reset, covering all ten
		// answers.
		for (int i=0; i<150; i++) 	
			cellUsed[i] = false;
		for (int i=0; i<20; i++) 	
			found[i] = false;
	}
	
	/**
	 * Maps each cell's letter to its 0..25 position by checking all 26 letters, so a cell holding
	 * 'e' gets 4; a cell with no letter in 'a'..'z' keeps its old index.
	 */
	private final void updateLetterIndices(){
		for (int cell=0; cell<150; cell++) {
			for (int i=0; i<26; i++) {
				char letter = (char) (i+97);
				if (letter==gridLetters[cell])
					letterIndex[cell] = i;
			}    
		}                
	}               
	

	/**
	 * Resets progress and the cursor, then builds a new grid; the colors, images, size level and
	 * word pool are kept.
	 */
	public final void restart(){
		for (int c=0; c<10; c++){
			found[c] = false;
		}
		cursorX=1;
		cursorY=1;
		selectionLength=0;
		generatePuzzle();
	}
}
