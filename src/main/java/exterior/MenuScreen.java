/*
 * Runs the menu side of the game as one state machine. init() binds the shared canvas graphics and
 * screen size, then enters the state held in the static nextState. After that, each update() call
 * draws one frame and reads one key for the current screenState. States 0 and 1 are the sliding-in
 * and the interactive main menu, 2 to 4 animate, run and confirm the two-character pick, 5 plays a
 * story script, and 6 to 8 show the ranking, help and about pages. In state 5, ScriptEngine calls
 * back into this object through the handler from registerScriptHandler, and those commands set the
 * scene, portrait, dialog, fade and transition fields that drawGame paints each frame.
 */
package exterior;

import com.landelia.script.Command;
import com.landelia.script.CommandHandler;
import com.landelia.script.ScriptEngine;
import com.mobile.tool.GameState;
import com.mobile.tool.GameUtil;
import com.mobile.tool.ImageFont;
import com.mobile.tool.TextPager;

import game.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen implements GameState {

	public Graphics graphics;

	/**
	 * Current state, 0 to 8. States 3 and 4 are reached only from inside the character-select
	 * handlers, and enterState has no case for them, so entering them only sets this field.
	 */
	public int screenState = 0;

	public int screenWidth;

	public int screenHeight;

	/**
	 * enterState zeroes it and update increments it after the handler runs. A state entered during
	 * update therefore first sees 1 on its next frame, while the state entered by init first sees
	 * 0.
	 */
	public int frameCount = 0; // 每个状态下画的帧数

	/**
	 * Static so it can be set before this screen exists; init enters whatever it holds, which is 0
	 * unless setNextState was called.
	 */
	public static int nextState;

	public static void setNextState(int nextVal) {
		nextState = nextVal;
	}

	/**
	 * Must run before update, because every draw method uses the graphics and screen size copied
	 * here. It then enters the start state and starts music through GameUtil.playMidi(0, 1).
	 */
	public void init() {
		graphics = GameCanvas.graphics;
		graphics.setFont(GameCanvas.smallFont);
		screenWidth = GameCanvas.screenWidth;
		screenHeight = GameCanvas.screenHeight;
		enterState(nextState);
		GameUtil.playMidi(0, 1);
	}

	/**
	 * Resets frameCount and loads the resources for the new state. States 3 and 4 keep the images
	 * loaded by state 2. A call made from a handler only takes effect on the next update.
	 */
	public void enterState(int newState) {
		screenState = newState;
		frameCount = 0;
		switch (screenState) {
		case 0: // 启动状态
		case 1:
			initMainMenu(); // 菜单
			break;
		case 2:
			initCharacterSelect(); // 角色选择
			break;
		case 5:
			initGame(); // 游戏中
			break;
		case 6:
			initRank(); // 排名
			break;
		case 7:
			initHelp(); // 帮助
			break;
		case 8:
			initInfo(); // 关于
			break;
		}
	}

	/**
	 * The handler for screenState both draws and reacts to key, and heldKey is not read.
	 * frameCount is bumped afterwards even when the handler changed state.
	 */
	public void update(int heldKey, int key) {

		switch (screenState) {
		case 0: // 启动动画
			drawStartMenu(key); // 启动菜单
			break;
		case 1:
			handleMainMenu(key); // 菜单状态
			break;
		case 2:
			drawCharacterSelect(key); // 进入角色选择状态
			break; 
		case 3:
			handleCharacterSelect(key); // 响应角色选择
			break;
		case 4:
			confirmCharacters(key); // 确认选择
			break;
		case 5:
			drawGame(key); // 游戏状态
			break;
		case 6:
			drawRank(key); // 排行榜
			break;
		case 7:
			drawHelp(key); // 帮助
			break;
		case 8:
			drawInfo(key); // 关于
			break;
		}
		frameCount++; // 帧数
	}

	// >>> 主菜单

	public Image background;

	public Image logoImage;

	public Image frameImage;

	public Image cornerImage;

	public Image itemBackground;

	public Image selectedItemBackground;

	public ImageFont menuFont;

	/**
	 * Index 4 is overwritten every frame with the sound on or sound off label before anything is
	 * drawn.
	 */
	public String[] menuItems = { "故事模式", "继续游戏", "自由模式", "帮 助",
			"声音", "排行榜", "关 于", "退出游戏" };

	/**
	 * Counts down once per frame in handleMainMenu. At 0 a key is read; after fire it runs down
	 * from 8, blinking the selected item and triggering its action on reaching 1.
	 */
	public int blinkCounter;

	public int menuIndex;

	public void initMainMenu() {
		background = GameUtil.getImage(38);
		logoImage = GameUtil.getImage(42);
		frameImage = GameUtil.getImage(32);
		cornerImage = GameUtil.getImage(33);
		itemBackground = GameUtil.getImage(39);
		selectedItemBackground = GameUtil.getImage(40);
		menuFont = new ImageFont(GameUtil.getImage(41),
				"故事模式继续游戏自声音开关帮于退出助由排行榜", 18, 18);
		menuFont.setAlignX(1);
		menuFont.setAlignY(1);
		menuFont.setSpacing(2);
		blinkCounter = 0;
		menuIndex = 0;
	}

	/**
	 * Slides the items in from the right, four frames each: items below frameCount / 4 sit
	 * centred, item frameCount / 4 is offset a quarter item width per remaining frame, and later
	 * items are skipped. At frameCount 9, items 0 and 1 are centred and item 2 is offset three
	 * quarters of its width. Anchor 24 is TOP|RIGHT, 17 is TOP|HCENTER and 3 is HCENTER|VCENTER.
	 * key is ignored; after frame 28 the interactive menu takes over.
	 */
	public void drawStartMenu(int key) {
		graphics.drawImage(background, 0, 0, 0);
		graphics.drawImage(frameImage, 0, 0, 0);
		graphics.drawImage(cornerImage, GameCanvas.screenWidth, 0, 24);
		graphics.drawImage(logoImage, GameCanvas.screenWidth / 2, 0, 17);
		int i;
		if (GameUtil.soundEnabled)
			menuItems[4] = "声音 开";
		else
			menuItems[4] = "声音 关";
		// Items are centred on y = 65 + 30 * i.
		int baseX, baseY = 65;
		for (i = 0; i < menuItems.length; i++) {
			if (i < frameCount / 4)
				baseX = GameCanvas.screenWidth / 2;
			else if (i == frameCount / 4)
				baseX = GameCanvas.screenWidth / 2 + itemBackground.getWidth()
						/ 4 * (4 - frameCount % 4);
			else
				continue;
			graphics.drawImage(itemBackground, baseX, baseY + 30 * i, 3);
			menuFont.drawString(graphics, menuItems[i], baseX, baseY + 30 * i);
		}
		if (frameCount > 28)
			enterState(1);
	}

	/**
	 * Draws the menu with the current item on the highlight background, then reads key only while
	 * blinkCounter is idle, so presses during a blink are ignored.
	 */
	public void handleMainMenu(int key) {
		graphics.drawImage(background, 0, 0, 0);
		graphics.drawImage(frameImage, 0, 0, 0);
		graphics.drawImage(cornerImage, GameCanvas.screenWidth, 0, 24);
		graphics.drawImage(logoImage, GameCanvas.screenWidth / 2, 0, 17);
		int i;
		if (GameUtil.soundEnabled)
			menuItems[4] = "声音 开";
		else
			menuItems[4] = "声音 关";
		int baseX, baseY = 65;
		for (i = 0; i < menuItems.length; i++) {
			baseX = GameCanvas.screenWidth / 2;
			if (i == menuIndex) {
				graphics.drawImage(selectedItemBackground, baseX, baseY + 30
						* i, 3);
				// The label is hidden on odd counts, so after fire it flashes off and on every
				// frame until the action runs.
				if (blinkCounter % 2 == 0)
					menuFont.drawString(graphics, menuItems[i], baseX, baseY
							+ 30 * i);
			} else {
				graphics.drawImage(itemBackground, baseX, baseY + 30 * i, 3);
				menuFont.drawString(graphics, menuItems[i], baseX, baseY + 30
						* i);
			}
		}
		// Trace: fire at a count of 0 drops it to -1, resets it to 0 and sets 8. The next frames
		// draw at 8 down to 2, and the step from 2 to 1 triggers the action seven frames after the
		// press. Two more frames pass before a key is read again. Keys 1 and 6, the MIDP Canvas UP
		// and DOWN values, move the highlight and stop at the ends; 8, the FIRE value, starts the
		// blink.
		if (--blinkCounter < 0) {
			blinkCounter = 0;
			switch (key) {
			case 1:
				if (--menuIndex < 0)
					menuIndex = 0;
				break;
			case 6:
				if (++menuIndex >= menuItems.length)
					menuIndex = menuItems.length - 1;
				break;
			case 8:
				blinkCounter = 8;
				break;
			default:
				return;
			}
		} else if (blinkCounter == 1) {
			// Item 0 starts a new story after GameUtil.initSaveData, and item 1 continues after
			// readSaveData; both enter state 5, which runs the script named by save slot 0. The
			// sound item toggles music and stays in the menu.
			switch (menuIndex) {
			case 0:
				GameUtil.initSaveData();
				enterState(5);
				break;
			case 1:
				GameUtil.readSaveData();
				enterState(5);
				break;
			case 2:
				enterState(2);
				break;
			case 3:
				enterState(7);
				break;
			case 4:
				GameUtil.soundEnabled = !GameUtil.soundEnabled;
				if (GameUtil.soundEnabled)
					GameUtil.playMidi(0, 1);
				else
					GameUtil.stopMidi();
				break;
			case 5:
				enterState(6);
				break;
			case 6:
				enterState(8);
				break;
			case 7:
				GameCanvas.getInstance().setScene(GameCanvas.EXIT);
				break;
			default:
				return;
			}
		}
	}

	/**
	 * Loads 16 portraits, two per character: index 2*i is the plain one and 2*i+1 is shown once
	 * character i is picked. Cursor frames 43, 44, 45, 44 play back and forth when cycled by
	 * frameCount % 4. characterInfo rows hold the three strings shown for each character, in
	 * portrait order.
	 */
	public void initCharacterSelect() {
		characterImages = new Image[16];
		for (int i = 0; i < characterImages.length; i++) {
			characterImages[i] = GameUtil.getImage(16 + i);
		}
		// Nobody is picked each time selection is entered.
		characterSelected = new boolean[8];
		cursorImages = new Image[4];
		cursorImages[0] = GameUtil.getImage(43);
		cursorImages[1] = GameUtil.getImage(44);
		cursorImages[2] = GameUtil.getImage(45);
		cursorImages[3] = GameUtil.getImage(44);
		tileImage = GameUtil.loadJpe("0");
		leftArrow = GameUtil.getImage(48);
		rightArrow = GameUtil.getImage(49);
		nameFont = new ImageFont(GameUtil.getImage(50),
				"加百利爱尔麦蒂芭碧萝拉贵安儿希夏米琪主角", 14, 14);
		nameFont.setAlignX(1);
		nameFont.setAlignY(2);
		statFont = new ImageFont(GameUtil.getImage(52), "1234567890cm+-", 8, 12);
		statFont.setAlignY(2);
		textFont = new ImageFont(GameUtil.getImage(53), "身高三围爱好发呆画歌唱园艺漂亮衣服收集玩偶厨哭泣:", 14, 14);
		textFont.setAlignY(2);
		characterInfo = new String[8][];
		characterInfo[0] = new String[] { "173cm", "92-63-87", "发呆" };
		characterInfo[1] = new String[] { "168cm", "85-58-86", "画画" };
		characterInfo[2] = new String[] { "160cm", "84-58-84", "歌唱" };
		characterInfo[3] = new String[] { "178cm", "90-58-88", "园艺" };
		characterInfo[4] = new String[] { "165cm", "88-55-91", "漂亮衣服" };
		characterInfo[5] = new String[] { "154cm", "75-54-78", "收集玩偶" };
		characterInfo[6] = new String[] { "168cm", "92-60-89", "厨艺" };
		characterInfo[7] = new String[] { "163cm", "83-57-82", "哭泣" };
	}

	/**
	 * Slides the eight plain portraits into a two-column, four-row grid, one every four frames:
	 * even indices come from the left edge and odd ones from the right.
	 */
	public void drawCharacterSelect(int key) {
		graphics.drawImage(background, 0, 0, 0);
		for (int i = 0; i < 8; i++) {
			int imageIndex = i * 2;
			int painx, pany, gap;
			if (i % 2 == 0) { // 左
				// Columns split the spare width into three equal gaps. With a 240-pixel screen and
				// 100-pixel portraits the gap is 13, so the left column is at 13 and the right at
				// 2*13+100 = 126.
				painx = (GameCanvas.screenWidth - characterImages[0].getWidth() * 2) / 3;
				if (i > frameCount / 4)
					continue;
				else if (i == frameCount / 4)
					painx -= (painx + characterImages[0].getWidth()) / 4
							* (4 - frameCount % 4);
			} else { // 右
				painx = (GameCanvas.screenWidth - characterImages[0].getWidth() * 2) / 3 * 2
						+ characterImages[0].getWidth();
				if (i > frameCount / 4)
					continue;
				else if (i == frameCount / 4)
					painx += (painx + characterImages[0].getWidth()) / 4
							* (4 - frameCount % 4);
			}
			// Rows split the spare height into five equal gaps; row r has its top at gap + r *
			// (gap + height).
			gap = (GameCanvas.screenHeight - characterImages[0].getHeight() * 4) / 5;
			pany = (gap + characterImages[0].getHeight()) * (i / 2) + gap;
			graphics.drawImage(characterImages[imageIndex], painx, pany, 0);
		}
		// Portrait 7 slides during frames 28 to 31 and is in place at 32, so the grid is complete
		// before the interactive state starts.
		if (frameCount > 32) {
			enterState(3);
		}
	}

	/**
	 * Draws the grid with picked portraits in their alternate image and the animated cursor on the
	 * current one. It then draws an info panel for the cursor's character and handles key.
	 */
	public void handleCharacterSelect(int key) {
		graphics.drawImage(background, 0, 0, 0);
		for (int i = 0; i < 8; i++) {
			int imageIndex;
			if (characterSelected[i])
				imageIndex = i * 2 + 1;
			else
				imageIndex = i * 2;
			int painx, pany, gap;
			if (i % 2 == 0)
				painx = (GameCanvas.screenWidth - characterImages[0].getWidth() * 2) / 3;
			else
				painx = (GameCanvas.screenWidth - characterImages[0].getWidth() * 2) / 3 * 2
						+ characterImages[0].getWidth();
			gap = (GameCanvas.screenHeight - characterImages[0].getHeight() * 4) / 5;
			pany = (gap + characterImages[0].getHeight()) * (i / 2) + gap;
			graphics.drawImage(characterImages[imageIndex], painx, pany, 0);
			if (characterIndex == i)
				graphics.drawImage(cursorImages[frameCount % 4], painx, pany, 0);
		}
		// The panel sits in the column opposite the cursor: even, left-column indices put it at x
		// 128 and odd ones at x 0, with y following the cursor's row.
		int tx = menuX[characterIndex];
		int ty = menuY[characterIndex];
		GameUtil.drawTiledImage(tileImage, graphics, 8, 8, tx, ty, 12, 10);
		graphics.drawImage(leftArrow, tx - 27, ty - 33, 0);
		graphics.drawImage(rightArrow, tx + 112 - 27, ty - 33, 0);
		nameFont.drawString(graphics, playerNames[characterIndex], tx + 56,
				ty + 20);
		textFont.drawString(graphics, "身高:", tx + 6, ty + 40);
		textFont.drawString(graphics, "三围:", tx + 6, ty + 60);
		textFont.drawString(graphics, "爱好:", tx + 6, ty + 80);
		statFont.drawString(graphics, characterInfo[characterIndex][0], tx + 44,
				ty + 40);
		statFont.drawString(graphics, characterInfo[characterIndex][1], tx + 44,
				ty + 60);
		textFont.drawString(graphics, characterInfo[characterIndex][2], tx + 44,
				ty + 80);
		// Keys 1 and 6 move a whole row (two indices) and undo the move if it would leave 0..7.
		// Keys 2 and 5 move one index and clamp, so left from index 2 lands on 1 in the row above.
		switch (key) {
		case 1:
			characterIndex -= 2;
			if (characterIndex < 0)
				characterIndex += 2;
			break;
		case 2:
			if (--characterIndex < 0)
				characterIndex = 0;
			break;
		case 5:
			if (++characterIndex >= 8)
				characterIndex = 7;
			break;
		case 6:
			characterIndex += 2;
			if (characterIndex >= 8)
				characterIndex -= 2;
			break;
		// Fire toggles the current character and recounts all picks. The state changes as soon as
		// a second pick exists, so at most two entries are found, and selectedIndices holds them
		// in ascending order.
		case 8:
			characterSelected[characterIndex] = !characterSelected[characterIndex];
			int count = 0;
			int[] selected = new int[2];
			int n = 0;
			for (int i = 0; i < characterSelected.length; i++) {
				if (characterSelected[i]) {
					count++;
					selected[n] = i;
					n++;
				}
			}
			if (count >= 2) {
				selectedIndices = selected;
				enterState(4);
			}
			break;
		}
	}

	/**
	 * When GameScreen.checkIntegrity0() returns true, this frame draws nothing. Otherwise unpicked
	 * portraits slide outward by a quarter of (x + width) per frame while the picked pair stays.
	 * On the fourth frame (the first call sees frameCount 1), the two picks go to setGameParams
	 * after a 0, mode 0 is set, and the game screen takes over.
	 */
	public void confirmCharacters(int key) {
		if (GameScreen.checkIntegrity0()) return;
		graphics.drawImage(background, 0, 0, 0);
		for (int i = 0; i < 8; i++) {
			int imageIndex;
			if (characterSelected[i])
				imageIndex = i * 2 + 1;
			else
				imageIndex = i * 2;
			int painx, pany, gap;
			if (i % 2 == 0) {
				painx = (GameCanvas.screenWidth - characterImages[0].getWidth() * 2) / 3;
				if (!characterSelected[i])
					painx -= (painx + characterImages[0].getWidth()) / 4
							* (frameCount % 5);
			} else {
				painx = (GameCanvas.screenWidth - characterImages[0].getWidth() * 2) / 3 * 2
						+ characterImages[0].getWidth();
				if (!characterSelected[i])
					painx += (painx + characterImages[0].getWidth()) / 4
							* (frameCount % 5);
			}
			gap = (GameCanvas.screenHeight - characterImages[0].getHeight() * 4) / 5;
			pany = (gap + characterImages[0].getHeight()) * (i / 2) + gap;
			graphics.drawImage(characterImages[imageIndex], painx, pany, 0);
		}
		if (frameCount >= 4) {
			GameScreen.setGameParams(0, selectedIndices[0], selectedIndices[1]);
			GameScreen.setGameMode(0);
			GameCanvas.getInstance().setScene(GameCanvas.GAME_SCREEN);
		}
	}

	public Image[] characterImages;

	/**
	 * initCharacterSelect does not reset this, so a later visit starts where the last one ended.
	 */
	public int characterIndex;

	/**
	 * Nine entries; the grid uses only 0..7, while drawRank indexes the list with stored rank
	 * bytes.
	 */
	public String[] playerNames = { "加百利", "爱尔麦蒂", "芭碧萝", "拉贵尔", "安琪儿",
			"希希米", "夏尔米", "蒂琪爱儿", "李逍遥" };

	public boolean[] characterSelected;

	public int[] selectedIndices;

	public Image[] cursorImages;

	public Image tileImage;

	public Image leftArrow;

	public Image rightArrow;

	public ImageFont nameFont;

	public ImageFont statFont;

	public ImageFont textFont;

	public String[][] characterInfo;

	public int[] menuX = { 128, 0, 128, 0, 128, 0, 128, 0 };

	public int[] menuY = { 37, 37, 118, 118, 160, 160, 220, 220 };

	/* 背景对话图片以及缩放操作 */
	public int[] effectIndices;

	/**
	 * Per-slot portrait state: 0 hidden, 1 sliding in, 2 shown, 3 sliding out. Slots 0 and 1 move
	 * from the left, slots 2 and 3 from the right.
	 */
	public int[] effectStates;

	public int[] effectStartX;

	public int[] effectStartY;

	public int[] dialogX;

	public int[] dialogY;

	/**
	 * Frames left in the current slide; each slide starts at 4.
	 */
	public int[] effectFrames;

	/**
	 * Loaded portraits. drawGame indexes them by the value each slot holds in effectIndices, not
	 * by slot number.
	 */
	public Image[] effectImages;

	public Image sceneImage;

	public Image dialogFrame;

	public int textColor;

	/**
	 * dialogActive is true from showDialog until the last page is dismissed. dialogPage is the
	 * page shown, and dialogTimer is the count passed to drawTyped.
	 */
	boolean dialogActive;
	int dialogIndex;
	TextPager dialogBox;
	int dialogPage, dialogTimer;

	public int fadeColor;

	/**
	 * fadeMode 0 means no fade, 1 runs drawFadeOut and 2 runs drawFadeIn; fadeTimer counts down
	 * from 16.
	 */
	public int fadeTimer, fadeMode;

	public boolean transitionActive;

	public int transitionFrame;

	public Image transitionImage;

	/**
	 * Allocates four slots for portraits and dialog boxes and replaces characterImages with a
	 * four-element array. Slots 0 and 1 lie at the left, top and bottom; slots 2 and 3 lie at the
	 * right, rest x screenWidth - 64. Their dialog boxes sit at x 64 and x screenWidth - 208.
	 */
	public void initGame() {
		effectIndices = new int[4];
		characterImages = new Image[4];
		effectStates = new int[4];
		effectStartX = new int[4];
		effectStartY = new int[4];
		dialogX = new int[4];
		dialogY = new int[4];
		effectFrames = new int[4];
		effectImages = new Image[4];
		dialogX[0] = 64;
		dialogY[0] = 0;
		dialogX[1] = 64;
		dialogY[1] = screenHeight - 148;
		dialogX[2] = screenWidth - 64 - 144;
		dialogY[2] = 74;
		dialogX[3] = screenWidth - 64 - 144;
		dialogY[3] = screenHeight - 74;
		effectStartX[0] = 0;
		effectStartY[0] = 0;
		effectStartX[1] = 0;
		effectStartY[1] = screenHeight - 148;
		effectStartX[2] = screenWidth - 64;
		effectStartY[2] = 74;
		effectStartX[3] = screenWidth - 64;
		effectStartY[3] = screenHeight - 74;
		dialogFrame = GameUtil.loadJpe("0");
		registerScriptHandler();
		// Save slot 0 names the script file; if no such resource exists, the slot is reset to 0
		// and 0.xml runs instead.
		if (GameUtil.resourceExists(GameUtil.saveData[0] + ".xml"))
			ScriptEngine.runScriptFile(GameUtil.saveData[0] + ".xml");
		else {
			GameUtil.saveData[0] = 0;
			ScriptEngine.runScriptFile("0.xml");
		}
	}

	/**
	 * ScriptEngine.step runs first, so commands fired this frame already affect the drawing.
	 * Scene, portraits, dialog, transition and fade are then painted in that order, each on top of
	 * the last.
	 */
	public void drawGame(int key) {
		ScriptEngine.step();
		if (sceneImage != null)
			graphics.drawImage(sceneImage, 0, 0, 0);
		for (int i = 0; i < effectIndices.length; i++) {
			// An active slot whose chosen image is not loaded is logged and skipped.
			if (effectStates[i] != 0 && effectImages[effectIndices[i]] == null) {
				System.out.println("locat imgnull:" + i + "    image : "
						+ effectIndices[i]);
				continue;
			}
			switch (effectStates[i]) {
			// effectFrames is decremented before drawing, so offsets are 3, 2, 1 and 0 quarters of
			// the image width. A 120-pixel image in a left slot is drawn 90, 60, 30 and 0 pixels
			// left of rest, and at 0 the slot becomes shown.
			case 1:
				if (--effectFrames[i] <= 0)
					effectStates[i] = 2;
				if (i < 2)
					graphics.drawImage(effectImages[effectIndices[i]],

							effectStartX[i] - effectFrames[i]
									* effectImages[effectIndices[i]]
											.getWidth() / 4, effectStartY[i], 0);
				else
					graphics.drawImage(effectImages[effectIndices[i]],
							effectStartX[i] + effectFrames[i]
									* effectImages[effectIndices[i]]
											.getWidth() / 4, effectStartY[i], 0);
				break;
			case 2:
				graphics.drawImage(effectImages[effectIndices[i]],
						effectStartX[i], effectStartY[i], 0);
				break;
			// Mirrors the slide-in with 4 - effectFrames, moving 1 to 4 quarters away before the
			// slot is hidden.
			case 3:
				if (--effectFrames[i] <= 0)
					effectStates[i] = 0;
				if (i < 2)
					graphics.drawImage(effectImages[effectIndices[i]],
							effectStartX[i] - (4 - effectFrames[i])
									* effectImages[effectIndices[i]]
											.getWidth() / 4, effectStartY[i], 0);
				else
					graphics.drawImage(effectImages[effectIndices[i]],
							effectStartX[i] + (4 - effectFrames[i])
									* effectImages[effectIndices[i]]
											.getWidth() / 4, effectStartY[i], 0);
				break;
			}
		}
		if (dialogActive)
			drawDialog(key);
		drawTransition();
		switch (fadeMode) {
		case 1:
			drawFadeOut();
			break;
		case 2:
			drawFadeIn();
			break;
		}
	}

	/**
	 * Background n is image 3 + n.
	 */
	public void setSceneImage(int index) {
		if (index < 6)
			sceneImage = GameUtil.getImage(3 + index);
		else
			sceneImage = GameUtil.getImage(3 + index);
	}

	/**
	 * Portrait 0 is image 15, and any other id k is image 15 + 2k, so k = 3 gives 21. The image is
	 * stored in slot roleId, which drawGame reaches through effectIndices.
	 */
	public void loadEffectImage(int roleId, int imageId) {
		if (imageId == 0)
			effectImages[roleId] = GameUtil.getImage(15);
		else
			effectImages[roleId] = GameUtil.getImage(14 + imageId * 2 + 1);
	}

	/**
	 * Opens the dialog in box position index (0..3) and pages the text into a 136 by 64 area inset
	 * 4 pixels in the box. The script stays paused until every page is read.
	 */
	public void showDialog(int index, String string) { // 对话操作的xml方法
		dialogPage = 0;
		dialogTimer = 0;
		dialogIndex = index;
		dialogBox = new TextPager(dialogX[index] + 4, dialogY[index] + 4, 136, 8 * 8);
		dialogBox.setText(string, graphics.getFont());
		ScriptEngine.setPaused(true);
		dialogActive = true;
	}

	/**
	 * A key press advances the page when drawTyped reports it complete; otherwise it adds 1000 to
	 * the timer passed in on the next frame. After the last page the script resumes.
	 */
	public void drawDialog(int key) {
		GameUtil.drawTiledImage(dialogFrame, graphics, 8, 8, dialogX[dialogIndex], dialogY[dialogIndex], 16, 7);
		graphics.setColor(textColor);
		boolean finished = dialogBox.drawTyped(graphics, dialogPage, dialogTimer++);
		if (key != 0)
			if (finished) {
				dialogPage++;
				if (dialogPage >= dialogBox.getPageCount()) {
					ScriptEngine.setPaused(false);
					dialogActive = false;
				} else
					dialogTimer = 0;
			} else
				dialogTimer += 1000;
	}

	/**
	 * Chooses which loaded portrait slot roleId displays.
	 */
	public void setEffectImageIndex(int index, int roleId) { // roleId，角色的id,即哪一边的人物表现立图效果

		/** * index：特效的id */
		effectIndices[roleId] = index;
	}

	public void skipEffect(int i, int roleId) {}

	/**
	 * Starts a four-frame slide; the image chosen through effectIndices must be loaded, or
	 * drawGame skips the slot.
	 */
	public void startSlideInEffect(int roleId) {
		effectStates[roleId] = 1;
		effectFrames[roleId] = 4;
	}

	public void startSlideOutEffect(int roleId) {
		effectStates[roleId] = 3;
		effectFrames[roleId] = 4;
	}

	/**
	 * Passes the script's three arguments to GameScreen with mode 1, unlike confirmCharacters,
	 * which uses mode 0.
	 */
	public void startBattle(int bg, int partner, int opponent) {
		GameScreen.setGameParams(bg, partner, opponent);
		GameScreen.setGameMode(1);
		GameCanvas.getInstance().setScene(GameCanvas.GAME_SCREEN);
	}

	public void setScores(int player, int partner, int opponent) {
		GameScreen.setScores(player, partner, opponent);
	}

	/**
	 * Unless GameScreen.checkIntegrity0() returns true, re-enters state 0 so the menu slides in
	 * again.
	 */
	public void returnToMainMenu() {
		if (GameScreen.checkIntegrity0()) return;
		enterState(0);
	}

	/**
	 * Packs the components as 0xRRGGBB, each masked to its low byte: (255, 128, 0) gives 0xFF8000.
	 */
	public void setTextColor(int r, int g, int b) {
		textColor = ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF));
	}

	/**
	 * drawGame applies the fade after everything else is drawn.
	 */
	public void startFadeOut(int r, int g, int b) {
		fadeColor = ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF));
		fadeTimer = 16;
		fadeMode = 1;
	}

	public void startFadeIn(int r, int g, int b) {
		fadeColor = ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF));
		fadeTimer = 16;
		fadeMode = 2;
	}

	/**
	 * fadeTimer is decremented first, so drawn values run from 15 to 1, and the mode clears on the
	 * 16th call. The alpha byte is 0x11 times the timer: 15 gives 0xFF, fully opaque, and 1 gives
	 * 0x11, so the colour layer thins each frame; 15 is the largest factor that fits the byte. A
	 * 16 by 16 ARGB image of the colour is tiled over the screen.
	 */
	public void drawFadeOut() {
		if (--fadeTimer <= 0) {
			fadeMode = 0;
			return;
		}
		if (fadeTimer == 0)
			GameCanvas.clearScreen(fadeColor);
		else {
			// 透明度为 0x11 * fadeTimer
			int alphaColor = 0x11000000 * fadeTimer | fadeColor;
			int[] rgb = new int[16 * 16];
			for (int idx = 0; idx < rgb.length; idx++)
				rgb[idx] = alphaColor;
			Image imageData = Image.createRGBImage(rgb, 16, 16, true);
			for (int iy = 0; iy < screenHeight; iy += 16) {
				for (int ix = 0; ix < screenWidth; ix += 16) {
					graphics.drawImage(imageData, ix, iy, 0);
				}
			}
		}
	}

	/**
	 * Same timing, but alpha uses 16 - fadeTimer and rises from 0x11 to 0xFF, so the colour layer
	 * thickens each frame.
	 */
	public void drawFadeIn() {
		if (--fadeTimer <= 0) {
			fadeMode = 0;
			return;
		}
		int alpha = 16 - fadeTimer;
		if (alpha == 0)
			GameCanvas.clearScreen(fadeColor);
		else {
			// 透明度为 0x11 * alpha
			int alphaColor = 0x11000000 * alpha | fadeColor;
			int[] rgb = new int[16 * 16];
			for (int idx = 0; idx < rgb.length; idx++)
				rgb[idx] = alphaColor;
			Image imageData = Image.createRGBImage(rgb, 16, 16, true);
			for (int iy = 0; iy < screenHeight; iy += 16) {
				for (int ix = 0; ix < screenWidth; ix += 16) {
					graphics.drawImage(imageData, ix, iy, 0);
				}
			}
		}
	}

	/**
	 * Loads picture 2 + index and restarts the animation.
	 */
	public void startTransition(int index) {
		transitionActive = true;
		transitionFrame = 0;
		transitionImage = GameUtil.loadJpe("" + (2 + index));
	}

	/**
	 * For frames 1 to 7 the picture is drawn once per pixel row under a one-pixel clip, even rows
	 * sliding from the left and odd rows from the right. On a 240-pixel screen at frame 4, even
	 * rows are at 60 - width and odd rows at 180. Frames 8 to 39 show the picture centred, top at
	 * mid-screen, and frame 40 ends it.
	 */
	public void drawTransition() {
		if (!transitionActive)
			return;
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		int iWidth = transitionImage.getWidth();
		int iHeight = transitionImage.getHeight();
		int ix = GameCanvas.screenWidth / 2 - iWidth / 2;
		int iy = GameCanvas.screenHeight / 2;
		int maxFrame = 8;
		if (++transitionFrame < maxFrame) {
			for (int offY = 0; offY < iHeight; offY++) {
				graphics.setClip(0, iy + offY, GameCanvas.screenWidth, 1);
				if (offY % 2 == 0) {
					graphics.drawImage(transitionImage, GameCanvas.screenWidth
							* transitionFrame / 2 / maxFrame - iWidth, iy, 0);
				} else {
					graphics.drawImage(transitionImage, GameCanvas.screenWidth
							- GameCanvas.screenWidth * transitionFrame / 2
							/ maxFrame, iy, 0);
				}
			}
		} else if (transitionFrame < maxFrame + 32)
			graphics.drawImage(transitionImage, ix, iy, 0);
		else
			transitionActive = false;
		// Restores the clip saved above, since the row loop leaves a one-pixel clip that would cut
		// off later drawing.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Installs the dispatcher only when ScriptEngine has none, so an earlier handler stays in
	 * place and keeps calling the MenuScreen that created it. Each command id maps to one method
	 * here, and arguments are read by position.
	 */
	public void registerScriptHandler() {
		if (ScriptEngine.handler != null)return;
		ScriptEngine.setHandler(new CommandHandler() {
									@Override
									public void execute(Command cmd){
										switch(cmd.id) {
											case 0:    				// 暂停
												ScriptEngine.setDelay(cmd.getInt(0));
												break;
											case 1:    				// 显示背景
												setSceneImage(cmd.getInt(0));
												break;            
											case 2:    					// 显示立绘
												loadEffectImage(cmd.getInt(0), cmd.getInt(1));
												break;
											case 3:    				// 显示对话
												showDialog(cmd.getInt(0), cmd.getString(1));
												break;
											case 4:    				// 选择立绘特效
												setEffectImageIndex(cmd.getInt(0), cmd.getInt(1));
												break;
											case 5:
												skipEffect(cmd.getInt(0), cmd.getInt(1));
												break;
											case 6:
												startSlideInEffect(cmd.getInt(0));
												break;        //滑动显示
											case 7:
												startSlideOutEffect(cmd.getInt(0));
												break;    //滑动消失
											case 8: startBattle(cmd.getInt(0), cmd.getInt(1), cmd.getInt(2));
												break;// 开始战斗
											case 9: setScores(cmd.getInt(0), cmd.getInt(1), cmd.getInt(2));
												break;
											case 10:returnToMainMenu();        		// 返回主菜单
												break;
											case 11:startFadeOut(cmd.getInt(0), cmd.getInt(1),cmd.getInt(2));
												break;
											case 12:startFadeIn(cmd.getInt(0), cmd.getInt(1), cmd.getInt(2));
												break;
											case 13:setTextColor(cmd.getInt(0), cmd.getInt(1),cmd.getInt(2));
												break;
											case 14:startTransition(cmd.getInt(0));
												break;
											// Chains to the script named by the string argument
											// plus .xml; a missing resource is skipped silently.
											case 15:
												String scriptFilename = cmd.getString(0) + ".xml";
												if (GameUtil.resourceExists(scriptFilename))
													ScriptEngine.runScriptFile(scriptFilename);
												break;// 执行其它脚本
											// Unknown ids are reported on standard error and
											// otherwise ignored.
											default:
												System.err.println("脚本错误 , 不能识别的 命令 :" + cmd.id);
										}
									}
								}
		);
	}
	
	//------------------------help---------------------------------------
	public void initHelp() {
		tileImage = GameUtil.loadJpe("0");
		leftArrow = GameUtil.getImage(48);
		rightArrow = GameUtil.getImage(49);
		// The '|' and {rrggbb} markers are passed unchanged to TextPager with the rest of the
		// text.
		String string = "游戏帮助：|";
		string += "09年度人气美少女斗地主游戏，灵动的画面，超大幅写真，动听的音乐及音效，视听体验一流。完整的故事模式，诙谐的对话，如RPG般的游戏体验。超豪华天使美少女阵容，多套换装，期待与您的斗地主之旅。|";
		string += "规则:|";
		string += "该游戏由三人玩一副牌,地主为一方,其余两家为另一方,双方对战,先出完手中牌的一方胜.|";
		string += "操作:|";
		string += "游戏中使用键盘{0000ff}左右{000000}控制光标向左右移动，按键盘{0000ff}上{000000}可以选中想要出的牌，然后按键盘{0000ff}中心键{000000}可以将牌打出或过牌.在选中牌的时候,按键盘{0000ff}下{000000}，则会将牌返回手中.{0000ff}左软键{000000}游戏暂停,{0000ff}右软键{000000}返回";
		helpScroll = 0;
		background = GameUtil.getImage(56);
		helpX = 8;
		helpY = 32;
		// Sizes are in 8-pixel tiles: on a 240 by 320 screen helpColumns is 224 / 8 - 2 = 26 and
		// helpRows is 256 / 8 - 2 = 30. The pager gets one more tile each way.
		helpColumns = (screenWidth - 16) / 8 - 2;
		helpRows = (screenHeight - 64) / 8 - 2;
		helpBox = new TextPager(helpX + 4, helpY + 4, (helpColumns + 1) * 8,
				(helpRows + 1) * 8);
		helpBox.setText(string, graphics.getFont());
	}

	public void drawHelp(int key) {
		graphics.drawImage(background, 0, 0, 0);
		GameUtil.drawTiledImage(tileImage, graphics, 8, 8, helpX,
				helpY, helpColumns,helpRows);
		graphics.drawImage(leftArrow, helpX - 27, helpY - 33, 0);
		graphics.drawImage(rightArrow, helpX + (helpColumns + 2) * 8 - 27,
				helpY - 33, 0);
		GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "帮 助",
				screenWidth / 2, 30, Graphics.BASELINE | Graphics.HCENTER);
		GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "上下键翻页",
				2, screenHeight - 2, Graphics.BASELINE | Graphics.LEFT);
		GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "返回",
				screenWidth - 2, screenHeight - 2, Graphics.BASELINE
						| Graphics.RIGHT);
		graphics.setColor(0);
		helpBox.drawPage(graphics, helpScroll);
		// Key -7 or 8 returns to the menu. A down press past the last line is undone, so with 25
		// lines and 10 per page, helpScroll steps 0, 10, 20 and stays at 20.
		switch (key) {
		case -7:
		case 8:
			enterState(1);
			break;
		case 1:
			helpScroll -= helpBox.getLinesPerPage();
			if (helpScroll < 0)
				helpScroll = 0;
			break;
		case 6:
			helpScroll += helpBox.getLinesPerPage();
			if (helpScroll >= helpBox.getLineCount())
				helpScroll -= helpBox.getLinesPerPage();
			break;
		}
	}
	// >>> 关于版本信息

		public String[] infoLines;

		/**
		 * helpX, helpY, helpColumns and helpRows place the tiled panel on both the help and about
		 * screens; helpBox and helpScroll serve help only.
		 */
		public TextPager helpBox;

		public int helpScroll;

		public int helpX;

		public int helpColumns;

		public int helpRows;

		public int helpY;

		/**
		 * Sets the same panel geometry as initHelp without a pager. It returns before loading
		 * anything when GameScreen.checkIntegrity0() is true.
		 */
		public void initInfo() {
			if (GameScreen.checkIntegrity0()) return;
			tileImage = GameUtil.loadJpe("0");
			leftArrow = GameUtil.getImage(48);
			rightArrow = GameUtil.getImage(49);
			background = GameUtil.getImage(56);
			helpX = 8;
			helpY = 32;
			helpColumns = (screenWidth - 16) / 8 - 2;
			helpRows = (screenHeight - 64) / 8 - 2;
			infoLines = new String[] { "应用名称:天使斗地主", "版本号:1.0.0", "公司名称:", "示例开发商",
					"客服电话:", "555-0100", "客服邮箱:", "support@company.example" };
		}

		/**
		 * Lines start at y 56, 22 pixels apart; any nonzero key returns to the main menu.
		 */
		public void drawInfo(int key) {
			if (GameScreen.checkIntegrity0()) return;
			graphics.drawImage(background, 0, 0, 0);
			GameUtil.drawTiledImage(tileImage, graphics, 8, 8, helpX, helpY, helpColumns,helpRows);
			graphics.drawImage(leftArrow, helpX - 27, helpY - 33, 0);
			graphics.drawImage(rightArrow, helpX + (helpColumns + 2) * 8 - 27,
					helpY - 33, 0);
			graphics.setColor(0);
			for (int i = 0; i < infoLines.length; i++)
				graphics.drawString(infoLines[i], 16, 56+22*i, 0);
			GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "关 于",
					screenWidth / 2, 30, Graphics.BASELINE | Graphics.HCENTER);
			GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "返回",
					screenWidth - 2, screenHeight - 2, Graphics.BASELINE
							| Graphics.RIGHT);
			if (key != 0)
				enterState(1);
		}
	
//--------------------------rank------------------------------------

	public int[] rankScores;

	public byte[] rankCharIndices;

	public ImageFont rankFont;

	/**
	 * Rebuilds nameFont and statFont with the ranking's glyph sets and sets horizontal alignment 2
	 * on statFont, replacing the fonts left by character selection.
	 */
	public void initRank() {
		rankScores = GameUtil.readScores();
		rankCharIndices = GameUtil.readRankRecord();
		nameFont = new ImageFont(GameUtil.getImage(50),
				"加百利爱尔麦蒂芭碧萝拉贵安儿希夏米琪李逍遥", 14, 14);
		nameFont.setAlignX(1);
		nameFont.setAlignY(2);
		statFont = new ImageFont(GameUtil.getImage(52), "1234567890cm+-", 8, 12);
		statFont.setAlignX(2);
		statFont.setAlignY(2);
		rankFont = new ImageFont(GameUtil.getImage(51), "人名得分总", 18, 18);
		rankFont.setAlignX(1);

		background = GameUtil.getImage(56);
		tileImage = GameUtil.loadJpe("0");
		leftArrow = GameUtil.getImage(48);
		rightArrow = GameUtil.getImage(49);
	}

	/**
	 * Draws one row per stored score, 20 pixels apart from y pany + 70: rank, name and score.
	 * rankCharIndices[i] picks the name, so it needs at least as many entries as rankScores, each
	 * in 0..8.
	 */
	public void drawRank(int key) {
		graphics.drawImage(background, 0, 0, 0);
		int painx = 32;
		int pany = 64;
		GameUtil.drawTiledImage(tileImage, graphics, 8, 8, painx, pany, 20, 20);
		graphics.drawImage(leftArrow, painx - 27, pany - 33, 0);
		graphics.drawImage(rightArrow, painx + 176 - 27, pany - 33, 0);
		GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "排 行 榜",
				screenWidth / 2, pany - 4, Graphics.BASELINE | Graphics.HCENTER);
		GameUtil.drawOutlinedString(graphics, 0xffffff, 0xf84764, "返回",
				screenWidth - 2, screenHeight - 2, Graphics.BASELINE
						| Graphics.RIGHT);
		rankFont.drawString(graphics, "人名", painx + 60, pany + 20);
		rankFont.drawString(graphics, "总分", painx + 136, pany + 20);
		int i;
		for (i = 0; i < rankScores.length; i++) {
			statFont.drawString(graphics, "" + (i + 1), painx + 20, pany + 70
					+ i * 20);
			nameFont.drawString(graphics, playerNames[rankCharIndices[i]],
					painx + 60, pany + 70 + i * 20);
			statFont.drawString(graphics, "" + (rankScores[i]), painx + 162,
					pany + 70 + i * 20);
		}
		if (key != 0)
			enterState(1);
	}

	public void pause() {
	}

	/**
	 * Releases loaded resources through GameUtil and resets ScriptEngine.
	 */
	public void dispose() {
		GameUtil.releaseAll();
		ScriptEngine.reset();
	}
}
