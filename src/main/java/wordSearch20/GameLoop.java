package wordSearch20;

/**
 * Runs once started until running is cleared, calling canvas.loadImages() on every pass and then
 * sleeping to pace the passes.
 */
public final class GameLoop extends Thread
{
	//Package Variables
	volatile boolean running;

	//Private Variables
	private long frameStart;
	private long lastSecondStart;

	private int framesThisSecond;
	private WordSearchCanvas canvas;

	///////////////////////////////////////////////////
	// Constructor									 //
	///////////////////////////////////////////////////
	GameLoop(WordSearchCanvas canvas)
	{
		super();
		this.canvas = canvas;
	}
	
	///////////////////////////////////////////////////		
	// run() Method									 //
	///////////////////////////////////////////////////		
	public final void run()
	{
		this.frameStart = System.currentTimeMillis();
		// Starting at zero makes the first pass reset the per-second counters, because more than
		// 1000 ms appear to have passed.
		this.lastSecondStart = 0;					

		while(running)
		{
			this.frameStart = System.currentTimeMillis();

			canvas.loadImages();

			// if more than a second has passed, reset frame counters
			if(System.currentTimeMillis() - this.lastSecondStart > 1000)
			{
				this.lastSecondStart = System.currentTimeMillis();
				this.framesThisSecond = 0;
			}
			else
			{
				this.framesThisSecond++;
			}

			long wait;

			// pace frames at roughly 41 ms each
			if((wait = this.frameStart - System.currentTimeMillis()) < 41)
			{
				try
				{
					// The sleep is shortened by how far this second has run past framesThisSecond
					// * 41 ms; e.g. with wait 0, 3 frames and 130 ms elapsed, it sleeps 41 - 7 =
					// 34 ms.
					if(( 41 - wait - (System.currentTimeMillis() - this.lastSecondStart - this.framesThisSecond * 41 ) )> 0)
					{
						Thread.sleep(( 41 - wait - (System.currentTimeMillis() - this.lastSecondStart - this.framesThisSecond * 41 ))  );
					}
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}
}
