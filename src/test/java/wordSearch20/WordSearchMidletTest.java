/*
 * Boots the real MIDlet inside MicroEmulator's headless host and keeps the midlet, its canvas and
 * the helpers that both test classes use. Tests run in name order, so step1 to step3 follow the
 * app's life; step3 ends the MIDlet and must stay last. press and keys hand work to the display's
 * event thread and wait for it, so the assertions that follow see the finished state. field and
 * labels read private state by reflection, and waitFor polls for up to ten seconds.
 */
package wordSearch20;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, as a player's phone does, and runs its
 * life in order: launch, Go, Exit. The helpers here are shared with WordSearchCanvasTest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WordSearchMidletTest
{
	static WordSearchMidlet midlet;
	static WordSearchCanvas canvas;

	@BeforeClass
	public static void launch() throws Exception
	{
		// Lets AWT run without a screen, as on a build machine.
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "wordSearch20.WordSearchMidlet"});
		midlet = (WordSearchMidlet) MIDletBridge.getCurrentMIDlet();
		// The host starts the MIDlet on its own threads, so the test polls until startApp has set
		// the canvas as current.
		waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
		canvas = (WordSearchCanvas) Display.getDisplay(midlet).getCurrent();
	}

	// Runs the action on the display's event thread, the thread that also paints, and waits for it.
	static void onEventThread(Runnable action) throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> { action.run(); done.countDown(); });
		// A stuck event thread fails the test after ten seconds instead of hanging it.
		assertTrue("event thread did not run the action", done.await(10, TimeUnit.SECONDS));
	}

	static void press(String commandField) throws Exception
	{
		// The command is read from the midlet's own field, because commandAction compares by
		// identity and a new Command with the same label would match nothing.
		Command command = (Command) field(midlet, commandField);
		onEventThread(() -> midlet.commandAction(command, canvas));
	}

	static void keys(int... keyCodes) throws Exception
	{
		onEventThread(() -> { for (int key : keyCodes) canvas.keyPressed(key); });
	}

	static String labels() throws Exception
	{
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		// A TreeSet sorts the labels, so the string does not depend on the order commands were
		// added; for example, "[Exit, Solve]".
		TreeSet<String> labels = new TreeSet<>();
		for (Object command : (Vector<?>) getCommands.invoke(canvas))
			labels.add(((Command) command).getLabel());
		return labels.toString();
	}

	// Paints the canvas onto an image of its size and counts the pixels of one colour.
	static int pixels(int rgb) throws Exception
	{
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		onEventThread(() -> canvas.paint(image.getGraphics()));
		int[] data = new int[image.getWidth() * image.getHeight()];
		image.getRGB(data, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		int count = 0;
		for (int pixel : data)
			if ((pixel & 0xFFFFFF) == rgb)
				count++;
		return count;
	}

	static long liveGameLoops()
	{
		// Counts GameLoop threads that are still alive, which shows whether a loop has ended or
		// been left running.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof GameLoop).count();
	}

	static Object field(Object owner, String name) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Fails through the assertion once ten seconds pass with the condition still false.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void step1_launchShowsTheCanvasWithExitAndGoThenTheSplash() throws Exception
	{
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		assertEquals("[Exit, Go]", labels());
		waitFor(() -> WordSearchCanvas.imagesLoaded);
		assertNotNull(((Image[]) field(canvas, "letterImages"))[25]);
		assertEquals("the red Loading text gave way to the splash", 0, pixels(0xFF0000));

		// the window's iconify and restore pause and resume the MIDlet, and one loop runs after
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
		// pauseApp clears running on the current loop and startApp builds a new one, so the test
		// waits until the old thread ends and exactly one loop is left.
		host.pauseApp();
		host.startApp();
		waitFor(() -> liveGameLoops() == 1);
	}

	@Test
	public void step2_goIsIgnoredUntilImagesLoadThenStartsTheGame() throws Exception
	{
		Command go = (Command) field(midlet, "goCommand");
		// The flag is cleared in the same event-thread action as the command, so Go sees it unset
		// and is ignored.
		onEventThread(() -> { WordSearchCanvas.imagesLoaded = false; midlet.commandAction(go, canvas); });
		assertFalse(WordSearchCanvas.started);
		assertEquals("[Exit, Go]", labels());

		waitFor(() -> WordSearchCanvas.imagesLoaded);
		press("goCommand");
		assertTrue(WordSearchCanvas.started);
		assertEquals("[Exit, Solve]", labels());
		// Once started, the canvas draws the red cursor, where before load it showed red Loading
		// text.
		assertTrue("the red cursor is drawn on the grid", pixels(0xFF0000) > 0);
	}

	@Test
	public void step3_exitEndsTheMidletAndTheHostShowsItsLauncher() throws Exception
	{
		press("exitCommand");
		// Exit runs destroyApp and notifyDestroyed, which hand control back to the host; the host
		// then shows its launcher.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertEquals("org.microemu.app.launcher.Launcher", MIDletBridge.getCurrentMIDlet().getClass().getName());
		// destroyApp cleared running, so the loop's thread has to end on its own.
		waitFor(() -> liveGameLoops() == 0);
	}
}
