/*
 * Intro screen in three phases, chosen by phase and drawn into the shared canvas buffer on every
 * update. First the logo is revealed by a white block sliding right; then a loading bar appears as
 * white strips over it shrink; finally a title with a blinking hint waits for a key press and then
 * asks GameCanvas for MAIN_SCREEN. Images are loaded when a phase first needs them and set to null
 * when it ends. frameCounter drives every timing; it is reset only after the logo phase, so the
 * loading and title phases share one running count.
 */
package exterior;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mobile.tool.GameState;
import com.mobile.tool.GameUtil;

public class SplashScreen implements GameState {
	private Graphics graphics;
	private int screenHeight, screenWidth;
	private int frameCounter = 0;
	
	
	private int phase = 0;
	
	public Image logoImage;
	public Image loadingBar;
	public Image cornerImage;
	public Image hintImage;
	
	public SplashScreen() {
		// Uses the canvas buffer's graphics, so GameCanvas must already be constructed.
		graphics = GameCanvas.graphics;
	}
	
	public void init() {
		screenHeight = GameCanvas.screenHeight;
		screenWidth = GameCanvas.screenWidth;
	}

	public void update(int key,int pressedKey) {
		frameCounter++;
		GameCanvas.clearScreen(0xFFFFFF);
		switch (phase) {
		case 0:
			drawLogo(pressedKey);
			break;
		case 1:
			drawLoading(pressedKey);
			break;
		case 2:
			drawTitle(pressedKey);
			break;
		}
	}
	
	private void drawLogo(int pressedKey) {
		if (logoImage == null) {
			logoImage = GameUtil.getImage(78);
		}
		
		graphics.drawImage(logoImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		
		// The cover skips the top 60 pixels of the logo, so that part shows from the first frame.
		int rectX = GameCanvas.screenWidth / 2 - logoImage.getWidth() / 2;
		int rectY = GameCanvas.screenHeight / 2 - logoImage.getHeight() / 2 + 60;
		int rectWidth = logoImage.getWidth();
		int rectHeight = logoImage.getHeight() - 60;
		
		graphics.setColor(0xFFFFFF);
		// The cover moves 8 px right per frame, e.g. 120 px by frame 15, when the phase ends.
		graphics.fillRect(rectX + frameCounter * 8, rectY, rectWidth, rectHeight);
		
		if (frameCounter >= 15) {
			frameCounter = 0;
			logoImage = null;
			phase = 1;
		}
	}
	private void drawLoading(int pressedKey) {
		if (loadingBar == null) {
			loadingBar = GameUtil.getImage(80);
			cornerImage = GameUtil.getImage(79);
		}
		
		int rectX = GameCanvas.screenWidth / 2 - loadingBar.getWidth() / 2;
		int rectY = GameCanvas.screenHeight / 2 - loadingBar.getHeight() / 2;		
		int rectWidth = loadingBar.getWidth();
		
		GameCanvas.clearScreen(0xFFFFFF);
		graphics.drawImage(loadingBar, rectX, rectY, 0);
		graphics.setColor(0xFFFFFF);
		
		// Ten strips at a 10 px pitch, each 10 - frameCounter tall: 9 px on the first frame, 1 px
		// on the ninth, none from the tenth, so the top 100 px of the bar are revealed.
		if (frameCounter < 10) {
			for (int i = 0; i < 10; i++) {
				graphics.fillRect(rectX, rectY + i * 10, rectWidth, 10 - frameCounter);	
			}
		}
		
		graphics.drawImage(cornerImage, 2, 2, 0);
		// Leaves the full bar visible for ten more frames before the title phase.
		if (frameCounter == 20) {
			loadingBar = null;
			cornerImage = null;
			phase = 2;
		}

	}
	private void drawTitle(int pressedKey) {
		// logoImage is reused for the title image; the logo phase left it null, so this load runs
		// once.
		if (logoImage == null) {
			logoImage = GameUtil.getImage(36);
			hintImage = GameUtil.getImage(37);
		}
		
		graphics.drawImage(logoImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		
		// Drawn on even counts only, so the hint blinks every other update.
		if (frameCounter % 2 == 0) {
			graphics.drawImage(hintImage,GameCanvas.screenWidth / 2, GameCanvas.screenHeight , Graphics.BOTTOM | Graphics.HCENTER);
		}
		
		// pressedKey is the one-shot value from takeKey, so any press with a nonzero code leaves
		// the splash.
		if (pressedKey != 0) {
			GameCanvas.getInstance().setScene(GameCanvas.MAIN_SCREEN);
		}
	}
	
	public void pause() {
	}

	/**
	 * Called by switchScene before the next scene is built.
	 */
	public void dispose() {
		GameUtil.releaseAll();
	}
}
