/*
 * MIDlet entry point and frame loop. The first startApp hands this MIDlet to a new game.GameScreen
 * and calls startThread; later calls only show the canvas again. startGame sets up the GameCanvas
 * singleton and starts a thread on run, which calls canvas.tick once per frame at roughly
 * frameDelay milliseconds and spins while paused. exitApp stops that loop and tells the platform
 * the MIDlet is finished.
 */
package exterior;

import game.GameScreen;

import com.mobile.tool.GameUtil;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet implements Runnable{	
	static MainMIDlet instance;
    GameCanvas canvas;
	/**
	 * Volatile because UI callbacks set it while the loop thread reads it.
	 */
	public static volatile boolean paused = false; 
	private static Thread gameThread;
	public static volatile boolean running = true;
	long memoryAtStart;
	
    /**
     * Target frame time in milliseconds; startGame sets 50, so at most about 20 frames per second.
     */
    private static int frameDelay = 0;  
	private long lastFrameTime;
	public static int startCount = 0;
	

	public void startApp() {
		// Tells the first launch apart from a return after pauseApp.
		if ( startCount == 0) {
			new GameScreen(this).startThread();
			startCount ++;
		} else
			resumeGame();
		
	}
	
	public void pauseApp() {	
		canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
		
	}
	
	public static void exitApp() {
		running = false;
		gameThread = null;
		GameUtil.releaseAll();
		System.gc();
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	
	public void run() {
		while (running) {
			// Keeps yielding without ticking until showNotify clears the flag.
			while (paused) {
				Thread.yield(); 
			}  
			
			if (canvas != null) {
				canvas.tick();
			}   
			// Subtracts time already spent since the last frame, e.g. a 30 ms frame sleeps 20 ms,
			// while a 60 ms frame only yields.
			int sleepTime = frameDelay
					- (int) (System.currentTimeMillis() - lastFrameTime);
			try {
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
				} else {
					Thread.yield(); 
				}
			} catch (Exception ex) {
			}
			// Taken after the sleep, so the next measurement includes the whole tick.
			lastFrameTime = System.currentTimeMillis();
			
		}
		
	}
	
	public static void setFrameDelay(int delay) {

		frameDelay = delay;
	}
	
	public void startGame() 
    { 
    	canvas = null;
    	memoryAtStart = Runtime.getRuntime().totalMemory();
        // Set before the canvas is built, because exitApp calls methods on instance.
        instance = this;
    	canvas = GameCanvas.getInstance();
    	
    	
    	lastFrameTime = System.currentTimeMillis();
    	setFrameDelay(50);
		gameThread = new Thread(this);
		gameThread.start();
    	
    	
    } 

    public void resumeGame() 
    { 
    	// Shows the canvas again and calls showNotify directly to clear the paused state.
    	Display.getDisplay(this).setCurrent(canvas);
    	canvas.showNotify();
    } 

    public void initApp() 
    { 
    	
    	startGame();
    } 

    public void resumeApp() 
    { 
    	resumeGame();
    }

}
