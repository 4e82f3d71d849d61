/*
 * Singleton full-screen canvas that owns an offscreen buffer, turns key and pointer input into key
 * codes, and runs the scene state machine. Scenes draw into the static graphics of the buffer, and
 * paint only copies that buffer to the screen. tick is called once per frame by the MainMIDlet
 * loop: it builds any requested scene, calls update with the held key and the one-shot key from
 * takeKey, and then repaints. setScene only records a request, so a scene can ask for another
 * during its own update. hideNotify and showNotify work with MainMIDlet.paused to stop and resume
 * the loop.
 */
package exterior;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mobile.tool.GameState;
import com.mobile.tool.GameUtil;

public class GameCanvas extends Canvas {

	private static GameCanvas instance = null;
	
	public static final int SPLASH_SCREEN = 0;
	/**
	 * Consecutive ids 0 to 3 that switchScene maps to scenes or to exit.
	 */
	public static final int MAIN_SCREEN = SPLASH_SCREEN + 1;
	public static final int GAME_SCREEN = MAIN_SCREEN + 1;
	public static final int EXIT = GAME_SCREEN + 1;
	
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	/**
	 * lastKey holds the latest press until takeKey reads it; currentKey is the held key and is
	 * cleared on release.
	 */
	private static int lastKey;
	private static int currentKey;
	public static Graphics graphics;
	
	private Image buffer;
	
	public static GameCanvas getInstance() {
		if ( instance == null ) {
			instance = new GameCanvas();
		}
		return instance;
	}
	
	public GameCanvas() {
		setFullScreenMode(true);
		// The buffer and its graphics exist before any scene is built; SplashScreen reads graphics
		// in its constructor.
		buffer = Image.createImage(screenWidth, screenHeight);
		graphics = buffer.getGraphics();
		init();
	}
	
	public void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, 0);
	}
	
	/**
	 * Relies on instance, so getInstance must already have run.
	 */
	public static void refresh() {
		instance.repaint();
		instance.serviceRepaints();
	}
	
	protected void keyPressed(int keyCode) {
		// Number keys 0, 1, 3, 7 and 9 keep their raw codes; any other unlisted key goes through
		// getGameAction, which gives 0 for keys with no game action.
		switch (keyCode) {
		// '#' acts as the right soft key, '*' as the left one
		case -7:
		case Canvas.KEY_POUND:
			currentKey = -7;
			break;
		case -6:
		case Canvas.KEY_STAR:
			currentKey = -6;
			break;
		case KEY_NUM0:
		case KEY_NUM1:
		case KEY_NUM3:
		case KEY_NUM7:
		case KEY_NUM9:
			currentKey = keyCode;
			break;
		default:
			currentKey = getGameAction(keyCode);    
		}
		
		lastKey = currentKey;  
		
		long now = game.GameScreen.currentTimeMillisIfReady();
		
		// the same key pressed twice within the repeat limit counts as one press
		if (now - keyTime < repeatLimit && currentKey == lastKeyHeld) {
			// Clearing both values makes a third quick press start a new pair, e.g. presses at
			// 1000 and 1150 of the same key set pressedKey, which tick resets to 0 after the
			// frame.
			keyTime = 0;
			lastKeyHeld = 0;
			pressedKey = currentKey;
		} else {
			lastKeyHeld = currentKey;
			keyTime = now;
		}
	}
		
	protected void keyReleased(int keyCode) {
		// Only the held key is cleared; a press not yet taken stays in lastKey.
		currentKey = 0;    
	}
	
	/**
	 * Reading and clearing here means each press reaches at most one update call.
	 */
	public static int takeKey() {
		int k = lastKey;
		lastKey = 0;
		return k;
	}

	public void pointerPressed (int mouseX, int mouseY) {    
		System.out.println("mouseX: " + mouseX + "       mouseY: " + mouseY);    
		// A tap on the left half acts as the left soft key and one on the right half as the right
		// soft key, both through keyPressed, so the double-press check applies too.
		if (mouseX < screenWidth >> 1) {
			keyPressed(-6);
		} else{
			keyPressed(-7);
		}
	}

	public void pointerReleased (int mouseX, int mouseY) {
		keyReleased(0);

	}
	
	private void init() {
		GameUtil.initRecordStore();
		// Only requests the splash scene; it is built on the first tick.
		setScene(SPLASH_SCREEN);
	}
		
	private int sceneId;
	private boolean sceneChanged;
	
	public void tick() {
		// Without a buffer there is nothing to update, so the frame only repaints.
		if ( graphics == null ) {
			repaint();
			serviceRepaints();
			return;
		}
		if ( sceneChanged )
			switchScene();
		if ( currentScene != null ) {
			currentScene.update(currentKey, takeKey());
			repaint();
			serviceRepaints();
		} 
		pressedKey = 0;
	}
	
	private void switchScene() {
		if ( currentScene != null ) {
			currentScene.dispose();
			currentScene = null;
			System.gc();
			
			// Resets the clip so the new scene starts with the whole buffer drawable.
			graphics.setClip(0, 0, screenWidth, screenHeight);
		}
		
		switch(sceneId) {
		case SPLASH_SCREEN:
			currentScene = new SplashScreen();
			break;
		case MAIN_SCREEN:
			currentScene = new MenuScreen();
			break;
		case GAME_SCREEN:
			currentScene = new game.GameScreen();
			break;
		case EXIT:
			MainMIDlet.exitApp();
			// Returns before init, so no scene is started during exit.
			return;
		default:
			
		}

		currentScene.init();
		sceneChanged = false;
	}
	private GameState currentScene;
	
	public void setScene(int scene) {
		sceneId = scene;
		sceneChanged = true;
	}
	
	/**
	 * Resets the clip first so the fill covers the full buffer.
	 */
	public static void clearScreen(int color) {
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(color);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}
	
	public void showNotify() {
		
		// On return, the paused flag is cleared so the run loop continues, and sound is switched
		// off.
		if (MainMIDlet.paused) {
			MainMIDlet.paused = false;      
			GameUtil.soundEnabled = false;  
		}
	}

	public void hideNotify() {
		
		// Pauses the scene and stops audio only when a scene exists, but save data is written in
		// either case.
		if (!MainMIDlet.paused) {
			if (null != currentScene) {
				currentScene.pause();
				MainMIDlet.paused = true;
				GameUtil.stopMidi();
				GameUtil.stopWav();
			}			
			GameUtil.writeSaveData();
		}  
	}

	public static int pressedKey;
	
	/**
	 * Time and key of the first press in a possible double press; repeatLimit is the largest gap
	 * between the two readings that still counts.
	 */
	private long keyTime;
	private int lastKeyHeld;
	public final int repeatLimit = 200;
	
	
	
}
