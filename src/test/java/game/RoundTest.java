/*
 * Plays the card-game screen in the emulated phone with keys. start seeds the game, sets its
 * parameters and mode and switches scene; playToTheResult answers every prompt until the result
 * table. The sceneState values are the screen's own: 0 before the die, 1 dealing, 2 bidding and
 * play, 3 the result table, 4 an effect, 5 a heroine's line, 6 the lose screen, 7 the in-game
 * menu, 8 the beaten opponent's picture and 9 help.
 */
package game;

import static exterior.TestMIDlet.*;
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import com.mobile.tool.GameUtil;

import exterior.MainMIDlet;
import exterior.MenuScreen;
import exterior.Phone;

public class RoundTest {

	/** the card game as the menu starts it, on a deal the seed gives (GameUtil.random is the game's own) */
	static GameScreen start(int mode, long seed) throws Exception {
		// Seeding the game's own Random makes the deal, and so every asserted score and state,
		// repeat between runs.
		GameUtil.random = new Random(seed);
		GameScreen.setGameParams(0, 1, 2);
		GameScreen.setGameMode(mode);
		canvas().setScene(exterior.GameCanvas.GAME_SCREEN);
		frames(1);
		return (GameScreen) scene();
	}

	/** plays on with the keys until the result table: bids 三分 or passes, leads the card under the pointer, passes a follow */
	static void playToTheResult(GameScreen screen, boolean bidThree) {
		// At most 5000 iterations. FIRE in state 0 waits until stateTicks passes 9, and in the bid
		// menu three RIGHTs reach 三分.
		for (int f = 0; f < 5000 && GameScreen.sceneState != 3; f++) {
			if (GameScreen.sceneState == 0 && GameScreen.stateTicks > 9)
				press(Canvas.FIRE);
			else if (GameScreen.sceneState == 2 && screen.menuOpen && !screen.actionDone) {
				for (int i = 0; bidThree && i < 3; i++)
					press(Canvas.RIGHT);
				press(Canvas.FIRE);
			} else if (GameScreen.sceneState == 2 && screen.selectedFlags != null && !screen.actionDone) {
				// A last move owned by seat 0 means both others passed, so the player must lead
				// again, which a bare FIRE would not do.
				if (GameController.lastMove == null || GameController.lastMove.owner == GameController.players[0])
					press(Canvas.UP);
				press(Canvas.FIRE);
			} else
				frames(1);
		}
		assertEquals(3, GameScreen.sceneState);
		// Callers press FIRE after these 17 frames to leave the table.
		frames(17);
	}

	@Test
	public void aWholeRoundWithTheKeys() throws Throwable {
		Phone.run(RoundTest.class, "wholeRound");
	}

	public static void wholeRound() throws Exception {
		GameScreen screen = start(0, 29);
		frames(10);
		press(Canvas.FIRE); // the die
		assertEquals(1, GameScreen.sceneState);
		assertEquals(17, GameController.players[0].tileCount());
		assertEquals(17, GameController.players[1].tileCount());
		assertEquals(17, GameController.players[2].tileCount());
		assertEquals(3, GameController.reserveTiles.length);
		frames(52);
		assertEquals(2, GameScreen.sceneState);
		while (!screen.menuOpen)
			frames(1);
		press(Canvas.RIGHT);
		press(Canvas.RIGHT);
		press(Canvas.RIGHT);
		assertEquals("三分", screen.bidNames[screen.bidIndex]);
		press(Canvas.FIRE);
		while (screen.selectedFlags == null)
			frames(1);
		assertEquals(0, GameController.landlordSeat);
		assertEquals(20, GameController.players[0].tileCount());
		press(Canvas.FIRE); // a lead cannot be passed: the player chooses again
		frames(1);
		assertNotNull(screen.selectedFlags);
		assertEquals(20, GameController.players[0].tileCount());
		boolean banner = false, effect = false;
		// Gives the same answers as playToTheResult's play branch, and notes whether a banner or
		// the effect state 4 ever appeared.
		for (int f = 0; f < 5000 && GameScreen.sceneState != 3; f++) {
			banner |= screen.showingBanner;
			effect |= GameScreen.sceneState == 4;
			if (screen.selectedFlags != null && !screen.actionDone) {
				if (GameController.lastMove == null || GameController.lastMove.owner == GameController.players[0])
					press(Canvas.UP);
				press(Canvas.FIRE);
			} else
				frames(1);
		}
		assertTrue(banner);
		assertTrue(effect);
		assertEquals(2, GameController.multiplier); // a bomb doubled it
		assertEquals(3, GameScreen.sceneState);
		// Landlord seat 0 lost at 三分 with multiplier 2: each farmer gains 10 × 3 × 2 = 60, and the
		// landlord pays both, 120.
		assertArrayEquals(new int[] { 10000 - 3 * 2 * 20, 10000 + 3 * 2 * 10, 10000 + 3 * 2 * 10 }, GameScreen.scores);
		frames(17);
		press(Canvas.FIRE); // the next round
		assertEquals(0, GameScreen.sceneState);
		assertEquals(0, GameController.players[0].tileCount());
	}

	@Test
	public void theLandlordWinsOrLosesTwiceTheBidTimesTheMultiplierAndNoScoreFallsBelowZero() throws Throwable {
		Phone.run(RoundTest.class, "scoreChange");
	}

	public static void scoreChange() throws Exception {
		// showWinner is called on set values: landlord seat 1, bid 2 and multiplier 2 make 2 × 2 ×
		// 10 = 40 per farmer, with 80 for the landlord. Seat 2's 30 − 40 stops at 0, and rankOrder
		// lists the seats by new score: 180, 60, 0.
		GameScreen screen = start(0, 1);
		GameController.landlordSeat = 1;
		GameController.topScore = 2;
		GameController.multiplier = 2;
		GameScreen.scores = new int[] { 100, 100, 30 };
		screen.showWinner(1);
		assertArrayEquals(new int[] { -40, 80, -40 }, screen.scoreDelta);
		assertArrayEquals(new int[] { 60, 180, 0 }, GameScreen.scores);
		assertArrayEquals(new int[] { 1, 0, 2 }, screen.rankOrder);
		assertEquals(3, GameScreen.sceneState);
		screen.showWinner(2); // a farmer empties the hand first
		// Starts from the scores the first call left, 60, 180, 0: farmers gain 40 and the landlord
		// pays 80, giving 100, 100, 40.
		assertArrayEquals(new int[] { 40, -80, 40 }, screen.scoreDelta);
		assertArrayEquals(new int[] { 100, 100, 40 }, GameScreen.scores);
	}

	@Test
	public void afterTheRoundAHeroineOutOfPointsSaysHerLineAndThePlayerOutGetsTheLoseScreen() throws Throwable {
		Phone.run(RoundTest.class, "endOfFreeMode");
	}

	public static void endOfFreeMode() throws Exception {
		MenuScreen.setNextState(5); // as a won story battle leaves it
		GameScreen.setScores(10000, 50, 10000);
		GameScreen screen = start(0, 5);
		playToTheResult(screen, false); // 芭碧萝 is the landlord and wins twice the bid: the other two lose 60
		// Seat 1 had 50, so losing 60 leaves 0 rather than −10. The table records 10120 and 9940
		// as its top two.
		assertArrayEquals(new int[] { 9940, 0, 10120 }, GameScreen.scores);
		press(Canvas.FIRE);
		assertEquals(5, GameScreen.sceneState); // 爱尔麦蒂's line
		assertArrayEquals(new int[] { 10120, 9940, 0, 0, 0 }, GameUtil.readScores());
		assertArrayEquals(new byte[] { 2, 8, 3, 4, 5 }, GameUtil.readRankRecord());
		frames(20);
		press(Canvas.FIRE);
		frames(1);
		assertEquals(0, ((MenuScreen) scene()).screenState);

		// Now seat 0 starts at 50 and reaches 0, so FIRE after the table opens the lose screen.
		// The same seed and passes add another 10120 to the table.
		GameScreen.setScores(50, 10000, 10000);
		screen = start(0, 5);
		playToTheResult(screen, false);
		press(Canvas.FIRE);
		assertEquals(6, GameScreen.sceneState); // the lose screen
		assertEquals(10120, GameUtil.readScores()[0]);
		assertEquals(10000 + 120, GameUtil.readScores()[1]);
		frames(20);
		press(Canvas.FIRE);
		frames(1);
		assertEquals(0, ((MenuScreen) scene()).screenState);
	}

	@Test
	public void inTheStoryAWonBattleShowsTheOpponentAndStartsTheNextChapterALostOneTheLoseScreen() throws Throwable {
		Phone.run(RoundTest.class, "endOfStoryBattle");
	}

	public static void endOfStoryBattle() throws Exception {
		GameUtil.initSaveData(); // 故事模式, chapter 0
		GameScreen.setScores(1000, 60, 60);
		GameScreen screen = start(1, 5);
		playToTheResult(screen, false);
		press(Canvas.FIRE);
		assertEquals(8, GameScreen.sceneState); // 爱尔麦蒂 is out: her picture
		// The beaten opponent's picture is image 1 + 58. After 61 frames the menu plays the next
		// chapter, and the save record holds 1.
		assertSame(GameUtil.getImage(1 + 58), screen.bannerImages[0]);
		frames(61);
		assertTrue(scene() instanceof MenuScreen);
		assertEquals(5, ((MenuScreen) scene()).screenState);
		assertArrayEquals(new byte[] { 1 }, GameUtil.readRecord("save", 1));
		assertSame(GameUtil.getImage(4), ((MenuScreen) scene()).sceneImage); // chapter 1

		GameScreen.setScores(50, 10000, 10000);
		screen = start(1, 5);
		playToTheResult(screen, false);
		press(Canvas.FIRE);
		assertEquals(6, GameScreen.sceneState);
		frames(20);
		press(Canvas.FIRE);
		frames(1);
		assertEquals(0, ((MenuScreen) scene()).screenState);
	}

	@Test
	public void theInGameMenuGoesBackShowsHelpTurnsTheSoundAndReturnsToTheMainMenu() throws Throwable {
		Phone.run(RoundTest.class, "inGameMenu");
	}

	public static void inGameMenu() throws Exception {
		GameScreen screen = start(0, 29);
		// Key code -6 opens the in-game menu and -7 returns to state 0. The menu keeps its index
		// between openings, so the last opening needs one DOWN from the sound item to reach 返回菜单.
		press(-6);
		assertEquals(7, GameScreen.sceneState);
		press(Canvas.FIRE); // 返回游戏
		assertEquals(0, GameScreen.sceneState);
		press(-6);
		press(Canvas.DOWN);
		frames(4);
		press(Canvas.FIRE);
		assertEquals(9, GameScreen.sceneState); // 帮 助
		press(Canvas.FIRE);
		assertEquals(7, GameScreen.sceneState);
		press(Canvas.DOWN);
		frames(4);
		press(Canvas.FIRE);
		frames(1);
		assertFalse(GameUtil.soundEnabled);
		assertEquals("声音 关", screen.menuItems[2]);
		press(-7);
		assertEquals(0, GameScreen.sceneState);
		press(-6);
		press(Canvas.DOWN);
		frames(4);
		press(Canvas.FIRE); // 返回菜单: free mode records the three scores
		frames(1);
		assertTrue(scene() instanceof MenuScreen);
		assertArrayEquals(new int[] { 10000, 10000, 10000, 0, 0 }, GameUtil.readScores());
	}

	@Test
	public void hiddenTheGameGoesToItsMenuStopsTheSoundAndWritesTheSave() throws Throwable {
		Phone.run(RoundTest.class, "hidden");
	}

	public static void hidden() throws Exception {
		GameUtil.initSaveData();
		GameUtil.saveData[0] = 1;
		start(1, 29);
		press(-6); // the sound off and on again plays the story's track
		for (int i = 0; i < 2; i++) {
			press(Canvas.DOWN);
			frames(4);
		}
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		assertEquals(2, GameUtil.currentMidi);
		press(-7);
		frames(10);
		press(Canvas.FIRE);
		frames(60);
		// Showing another Displayable hides the canvas. The loop waits about a second for paused,
		// then checks the game menu is open, the music is closed and saveData[0] is in the save
		// record.
		Display.getDisplay(midlet()).setCurrent(new Form("来电"));
		for (int i = 0; i < 100 && !MainMIDlet.paused; i++)
			Thread.sleep(10);
		assertTrue(MainMIDlet.paused);
		assertEquals(7, GameScreen.sceneState);
		assertEquals(javax.microedition.media.Player.CLOSED, music().getState());
		assertArrayEquals(new byte[] { 1 }, GameUtil.readRecord("save", 1));
	}
}
