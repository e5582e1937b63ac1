/*
 * Drives the game the host is already running through its key handler and command handler, then
 * reads the canvas's private state by reflection to check the outcome. The class setup launches
 * the host, waits for the images and presses Go once, and each test then begins from a New Game
 * press. fireAt and pick turn a word's stored start and end cells into cursor moves followed by
 * two FIRE presses. Every key and command goes through the shared helpers, which block until the
 * event thread has run it.
 */
package wordSearch20;

import static org.junit.Assert.*;
import static wordSearch20.WordSearchMidletTest.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays the game that the host started: keys through canvas.keyPressed, commands through the
 * MIDlet's own Command objects, each test on a new puzzle.
 */
public class WordSearchCanvasTest
{
	@BeforeClass
	public static void startTheGame() throws Exception
	{
		launch();
		// Go is ignored while imagesLoaded is false, so pressing it earlier would leave the game
		// unstarted and Go still offered.
		waitFor(() -> WordSearchCanvas.imagesLoaded);
		press("goCommand");
	}

	@Before
	public void newGame() throws Exception
	{
		// commandAction matches the Command object, not what is on screen, so this restarts even
		// while Solve is the offered command; the command set ends as Exit and Solve either way.
		press("newGameCommand");
	}

	/**
	 * getDeclaredField searches only the canvas's own class, so a name declared higher up throws
	 * NoSuchFieldException.
	 */
	static int intField(String name) throws Exception
	{
		return (Integer) field(canvas, name);
	}

	static int[] ints(String name) throws Exception
	{
		return (int[]) field(canvas, name);
	}

	// Moves the cursor with 4/6/2/8 to (x, y) and presses 5 (FIRE) there.
	static void fireAt(int x, int y) throws Exception
	{
		// Each pass sends one key and rereads the cursor; the target must lie inside the grid,
		// since the cursor stops at its edges.
		while (intField("cursorX") != x)
			keys(intField("cursorX") < x ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4);
		// KEY_NUM8 raises Y and KEY_NUM2 lowers it, as the cursor test shows.
		while (intField("cursorY") != y)
			keys(intField("cursorY") < y ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2);
		keys(Canvas.KEY_NUM5);
	}

	static void pick(int word, boolean lastLetterFirst) throws Exception
	{
		int[] x = {ints("wordStartCol")[word], ints("wordEndCol")[word]};
		int[] y = {ints("wordStartRow")[word], ints("wordEndRow")[word]};
		// Index 0 holds the start cell and 1 the end cell; lastLetterFirst gives first = 1, so the
		// end is fired before the start.
		int first = lastLetterFirst ? 1 : 0;
		fireAt(x[first], y[first]);
		fireAt(x[1 - first], y[1 - first]);
	}

	@Test
	public void eachScreenWidthLoadsTheImagesOfItsLevelAndStarts() throws Exception
	{
		int[] widths = {128, 176, 240, 360};
		// Paired by index with widths; for example, 176 should give 7-pixel cells and font strips
		// 26 × 7 = 182 pixels wide.
		int[] cellWidths = {5, 7, 9, 12};
		try {
			for (int i = 0; i < widths.length; i++) {
				WordSearchCanvas level = new WordSearchCanvas(midlet);
				Image screen = Image.createImage(widths[i], 200);
				// The paint on the sized image comes before loadImages, because the expected cell
				// width depends on that image's width.
				level.paint(screen.getGraphics());
				WordSearchCanvas.imagesLoaded = false;
				level.loadImages();
				assertEquals(cellWidths[i], (int) (Integer) field(level, "cellWidth"));
				// each level's font strips are 26 cells wide, so the width tells which file loaded
				assertEquals(26 * cellWidths[i], ((Image) field(level, "fontImage")).getWidth());
				assertEquals(26 * cellWidths[i], ((Image) field(level, "fontImageSelected")).getWidth());
				assertNotNull(field(level, "splashImage"));
				WordSearchCanvas.started = true;
				level.paint(screen.getGraphics());
			}
		} finally {
			// started is static and shared with the running game, so it is left true even when an
			// assertion fails.
			WordSearchCanvas.started = true;
		}
	}

	@Test
	public void aFirstPaintClippedBelowTheTopStillCopiesTheBufferToTheOrigin() throws Exception
	{
		WordSearchCanvas clipped = new WordSearchCanvas(midlet);
		Image screen = Image.createImage(176, 200);
		Graphics g = screen.getGraphics();
		// The default colour is black, so any white found lower down must have come from the
		// canvas's paint.
		g.fillRect(0, 0, 176, 200);
		// The clip starts at y = 2, leaving the top rows outside it; row 150 is then checked to
		// show the paint still reached the lower half.
		g.setClip(0, 2, 176, 198);
		clipped.paint(g);
		WordSearchCanvas.started = true;
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 0, 150, 1, 1);
		assertEquals("the white Loading screen reaches the lower half", 0xFFFFFF, pixel[0] & 0xFFFFFF);
		waitFor(() -> WordSearchCanvas.imagesLoaded);
	}

	@Test
	public void theCursorMovesOneCellAndStaysInsideTheGrid() throws Exception
	{
		// From the start cell (1, 1) after New Game, one step right and one step down give (2, 2).
		keys(Canvas.KEY_NUM6, Canvas.KEY_NUM8);
		assertEquals(2, intField("cursorX"));
		assertEquals(2, intField("cursorY"));
		keys(canvas.getKeyCode(Canvas.LEFT), canvas.getKeyCode(Canvas.UP));
		assertEquals(1, intField("cursorX"));
		assertEquals(1, intField("cursorY"));
		// Fifteen presses is more than the grid's 13 columns or 11 rows, so the cursor ends pinned
		// at 0, and later at 12 and 10.
		for (int i = 0; i < 15; i++)
			keys(Canvas.KEY_NUM4, Canvas.KEY_NUM2);
		assertEquals(0, intField("cursorX"));
		assertEquals(0, intField("cursorY"));
		for (int i = 0; i < 15; i++)
			keys(Canvas.KEY_NUM6, canvas.getKeyCode(Canvas.DOWN));
		assertEquals(12, intField("cursorX"));
		assertEquals(10, intField("cursorY"));
	}

	@Test
	public void aWordIsFoundFromEitherEnd() throws Exception
	{
		pick(0, false);
		assertTrue(canvas.found[0]);
		assertFalse(canvas.found[1]);
		pick(1, true);
		assertTrue(canvas.found[1]);
		assertEquals("[Exit, Solve]", labels());
	}

	@Test
	public void aSelectionIsDroppedOffAnyLineAndClearedOnItsAnchor() throws Exception
	{
		fireAt(1, 1);
		// From (1, 1) to (3, 2) is 2 across and 1 down, which is neither a row, a column nor a
		// diagonal, so the selection is dropped.
		fireAt(3, 2);
		assertEquals(0, intField("selectionLength"));
		fireAt(5, 5);
		assertEquals(1, intField("selectionLength"));
		fireAt(5, 5);
		assertEquals(0, intField("selectionLength"));
	}

	@Test
	public void findingAllTenOffersNewGame() throws Exception
	{
		for (int word = 0; word < 10; word++)
			pick(word, word % 2 == 1);
		for (int word = 0; word < 10; word++)
			assertTrue("word " + word, canvas.found[word]);
		assertEquals("[Exit, New Game]", labels());
	}

	@Test
	public void solveMarksAndOutlinesAllTen() throws Exception
	{
		assertEquals("no blue outline before", 0, pixels(0x0000FF));
		press("solveCommand");
		for (int word = 0; word < 10; word++)
			assertTrue("word " + word, canvas.found[word]);
		assertEquals("[Exit, New Game]", labels());
		assertTrue("found words are outlined in blue", pixels(0x0000FF) > 0);
	}

	@Test
	public void newGameGivesANewPuzzleWithNothingFound() throws Exception
	{
		// Cloned so the later comparison is against a snapshot, even if New Game refills the same
		// array.
		char[] oldGrid = ((char[]) field(canvas, "gridLetters")).clone();
		// Moves the cursor off (1, 1), so the later check shows New Game puts it back there.
		keys(Canvas.KEY_NUM6, Canvas.KEY_NUM8);
		press("solveCommand");
		press("newGameCommand");
		assertFalse(Arrays.equals(oldGrid, (char[]) field(canvas, "gridLetters")));
		assertEquals(1, intField("cursorX"));
		assertEquals(1, intField("cursorY"));
		for (int word = 0; word < 10; word++)
			assertFalse("word " + word, canvas.found[word]);
		assertEquals("[Exit, Solve]", labels());
	}

	@Test
	public void everyPuzzleSpellsTenDistinctWordsFromStartToEnd() throws Exception
	{
		List<String> wordList = Arrays.asList((String[]) field(canvas, "wordList"));
		// Fifty puzzles exercise many random placements.
		for (int puzzle = 0; puzzle < 50; puzzle++) {
			press("newGameCommand");
			char[] grid = (char[]) field(canvas, "gridLetters");
			String[] answers = (String[]) field(canvas, "answers");
			assertEquals("ten distinct words", 10, new HashSet<>(Arrays.asList(answers)).size());
			for (int word = 0; word < 10; word++) {
				assertTrue(answers[word], wordList.contains(answers[word]));
				int x = ints("wordStartCol")[word], y = ints("wordStartRow")[word];
				int endX = ints("wordEndCol")[word], endY = ints("wordEndRow")[word];
				// signum gives a step of -1, 0 or 1 on each axis; a start at (4, 2) with an end at
				// (1, 5) gives (-1, 1), a diagonal through (3, 3) and (2, 4).
				int stepX = Integer.signum(endX - x), stepY = Integer.signum(endY - y);
				String spelled = "";
				for (int l = 0; l < answers[word].length(); l++, x += stepX, y += stepY) {
					assertTrue(answers[word] + " inside the grid", x >= 0 && x < 13 && y >= 0 && y < 11);
					// The grid is stored row by row, 13 cells to a row, so cell (1, 5) is at 1 + 5
					// × 13 = 66.
					spelled += grid[x + y * 13];
				}
				assertEquals(answers[word], spelled);
				// After the loop, x and y sit one step past the last letter, so they equal end
				// plus step only when the word stops at its recorded end cell.
				assertEquals(answers[word] + " ends at its end cell", endX + stepX, x);
				assertEquals(endY + stepY, y);
			}
		}
	}

	@Test
	public void getRandomIntStaysInItsRange() throws Exception
	{
		for (int i = 0; i < 1000; i++) {
			int value = midlet.getRandomInt(7);
			assertTrue("" + value, value >= 0 && value < 7);
		}
	}
}
