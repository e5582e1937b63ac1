/*
 * Connects the soft-key commands to the canvas, starts a GameLoop thread in startApp and stops it
 * on pause or destroy. The commands move from Go to Solve to New Game as play goes on. Go only
 * acts once the canvas's static imagesLoaded flag is set, and then it sets the static started
 * flag. Solve marks the first ten found entries true, and New Game calls canvas.restart().
 * getRandomInt gives values in [0, range).
 */
package wordSearch20;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class WordSearchMidlet extends MIDlet implements CommandListener
{
	//Private Variables
	private Random random;

	/**
	 * In MIDP a lower priority number ranks higher, so Exit at 99 is placed after the screen
	 * commands at 1.
	 */
	private Command exitCommand = new Command("Exit", Command.EXIT, 99);
	private Command solveCommand = new Command("Solve", Command.SCREEN, 1);
	private Command newGameCommand = new Command("New Game", Command.SCREEN, 1);
	private Command goCommand = new Command("Go", Command.SCREEN, 1);
	private WordSearchCanvas canvas = new WordSearchCanvas(this);
	private GameLoop loop;

	///////////////////////////////////////////////////
	// Constructor									 //
	///////////////////////////////////////////////////		
	public WordSearchMidlet()
	{
		canvas.addCommand(this.exitCommand);
		// At first only Exit and Go are shown; Solve is added only after Go succeeds.
		canvas.addCommand(this.goCommand);
		canvas.setCommandListener(this);
		random = new Random();
	}

	///////////////////////////////////////////////////
	// showNewGameCommand() Method					 //
	///////////////////////////////////////////////////
	final void showNewGameCommand()
	{
		// Does the same Solve-to-New-Game swap as the Solve command, but leaves found untouched.
		canvas.removeCommand(solveCommand);
		canvas.addCommand(newGameCommand);
	}

	///////////////////////////////////////////////////
	// startApp() Method							 //
	///////////////////////////////////////////////////
	public void startApp()
	{
		// A new thread is built on every start because a finished Thread cannot be started again,
		// so the running check below is always true here.
		this.loop = new GameLoop(this.canvas);

		canvas.display.setCurrent(canvas);
		canvas.repaint();

		if(!loop.running)	
		{		
			loop.running = true;
			loop.start();
		}
	}

	///////////////////////////////////////////////////
	// destroyApp() Method							 //
	///////////////////////////////////////////////////
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		// The host calls this again after Exit has already dropped the loop.
		if (this.loop != null)
			this.loop.running = false;
		this.loop = null;
		this.canvas = null;

		System.gc();
	}

	///////////////////////////////////////////////////
	// pauseApp() Method							 //
	///////////////////////////////////////////////////
	public void pauseApp()
	{
		// The loop ends here; startApp starts a fresh one on resume.
		loop.running = false;
	}

	///////////////////////////////////////////////////
	// commandAction() Method						 //
	///////////////////////////////////////////////////
	public void commandAction(Command c, Displayable s)
	{
		if(c == this.solveCommand)
		{
			canvas.removeCommand(solveCommand);
			canvas.addCommand(newGameCommand);
			for (int i = 0; i < 10; i++) {
				canvas.found[i] = true;
			}
		}
		else if(c == this.newGameCommand)
		{
			canvas.removeCommand(newGameCommand);
			canvas.addCommand(solveCommand);
			canvas.restart();
		}
		else if(c == this.exitCommand)
		{
			try
			{
				// Stops the loop before the platform is told the MIDlet is gone.
				destroyApp(false);
				notifyDestroyed();
			}
			catch (MIDletStateChangeException e)
			{
			}
		}
		else if ( c == this.goCommand)
		{
			if (WordSearchCanvas.imagesLoaded) {
				WordSearchCanvas.started = true;
				canvas.removeCommand(goCommand);
				canvas.addCommand(solveCommand);
			}
		}
	}

	///////////////////////////////////////////////////
	// getRandomInt Method							 //
	///////////////////////////////////////////////////
	public int getRandomInt(int range)
	{
		// nextInt() may be negative and % keeps its sign, so -7 % 5 = -2, which becomes 3. A range
		// of zero throws ArithmeticException.
		int rInt = random.nextInt() % range;
		if (rInt < 0)	
			rInt += range;
		return rInt;
	}
}
