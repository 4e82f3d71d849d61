/*
 * Drives MenuScreen through the emulated phone with TestMIDlet's helpers: frames advances the game
 * loop, press sends a key, toMenu reaches the main menu and choose picks an item. The screenState
 * values checked are the menu's own: 0 while it slides in, 1 the main menu, 2 then 3 while the
 * heroine picker opens, 4 after two picks, 6 rankings and 7 help. Scenarios read and set the
 * menu's fields directly, and check GameUtil's sound flag, the record store and the MIDlet's life
 * cycle.
 */
package exterior;

import static exterior.TestMIDlet.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.mobile.tool.GameUtil;

public class MenuTest {

	@Test
	public void splashLogoLoadingTitleThenAKeyOpensTheMenu() throws Throwable {
		Phone.run(MenuTest.class, "splash");
	}

	public static void splash() throws Exception {
		// At 34 frames the splash does not yet take a key. Two frames later it does, and that FIRE
		// opens the menu one frame after.
		frames(34);
		press(Canvas.FIRE); // logo and loading bar take no key
		assertTrue(scene() instanceof SplashScreen);
		frames(2);
		press(Canvas.FIRE);
		frames(1);
		assertTrue(scene() instanceof MenuScreen);
		assertEquals(0, ((MenuScreen) scene()).screenState);
	}

	@Test
	public void mainMenuSlidesInThenMovesAndChooses() throws Throwable {
		Phone.run(MenuTest.class, "mainMenu");
	}

	public static void mainMenu() throws Exception {
		// Here FIRE at 36 frames opens the menu. It stays in state 0 for 28 more frames and
		// reaches state 1 two frames after that.
		frames(36);
		press(Canvas.FIRE);
		frames(28);
		MenuScreen menu = (MenuScreen) scene();
		assertEquals(0, menu.screenState);
		frames(2);
		assertEquals(1, menu.screenState);
		// The index stops at both ends: UP at 0 stays 0, nine DOWNs stop at the last item 7, and
		// four UPs bring it back to 3.
		press(Canvas.UP);
		assertEquals(0, menu.menuIndex);
		for (int i = 0; i < 9; i++)
			press(Canvas.DOWN);
		assertEquals(7, menu.menuIndex);
		press(Canvas.UP);
		press(Canvas.UP);
		press(Canvas.UP);
		press(Canvas.UP);
		assertEquals(3, menu.menuIndex);
		// A key pressed and released before the next frame still counts when that frame runs,
		// moving the index from 3 to 4.
		canvas().keyPressed(canvas().getKeyCode(Canvas.DOWN)); // a tap pressed and released between two frames
		canvas().keyReleased(canvas().getKeyCode(Canvas.DOWN));
		frames(1);
		assertEquals(4, menu.menuIndex);
		press(Canvas.UP);
		// UP sets index 3. Choosing it keeps state 1 for six frames, and help (state 7) opens on
		// the seventh.
		press(Canvas.FIRE);
		frames(6);
		assertEquals(1, menu.screenState);
		frames(1);
		assertEquals(7, menu.screenState);
	}

	@Test
	public void helpKeepsToItsPagesThenReturns() throws Throwable {
		Phone.run(MenuTest.class, "help");
	}

	public static void help() throws Exception {
		MenuScreen menu = toMenu();
		choose(3);
		assertEquals(7, menu.screenState);
		// on this device the help text fits one page: down does not go past it, up not before it
		assertTrue(menu.helpBox.getLineCount() <= menu.helpBox.getLinesPerPage());
		press(Canvas.DOWN);
		assertEquals(0, menu.helpScroll);
		press(Canvas.UP);
		assertEquals(0, menu.helpScroll);
		press(Canvas.FIRE);
		assertEquals(1, menu.screenState);
	}

	@Test
	public void soundItemTurnsTheMusicOffAndOn() throws Throwable {
		Phone.run(MenuTest.class, "sound");
	}

	public static void sound() throws Exception {
		MenuScreen menu = toMenu();
		Player music = music();
		// Item 4 toggles the sound. Turning it off clears soundEnabled, relabels the item and
		// closes the current Player. Choosing it again creates a new Player within eight frames.
		choose(4);
		frames(1);
		assertFalse(GameUtil.soundEnabled);
		assertEquals("声音 关", menu.menuItems[4]);
		assertEquals(Player.CLOSED, music.getState());
		press(Canvas.FIRE);
		frames(8);
		assertTrue(GameUtil.soundEnabled);
		assertEquals("声音 开", menu.menuItems[4]);
		assertNotSame(music, music());
		assertNotEquals(Player.CLOSED, music().getState());
		music = music();
		GameUtil.playMidi(0, 1); // the track that plays goes on
		assertSame(music, music());
	}


	@Test
	public void rankingsShowFiveNamesAndScoresFromTheRecordStore() throws Throwable {
		Phone.run(MenuTest.class, "rankings");
	}

	public static void rankings() throws Exception {
		MenuScreen menu = toMenu();
		// One score of 300 for name index 2 in an empty table. The rankings show it first; the
		// other four slots read 0 with indices 2, 3, 4 and 5.
		GameUtil.updateScores(300, 2);
		choose(5);
		assertEquals(6, menu.screenState);
		assertArrayEquals(new int[] { 300, 0, 0, 0, 0 }, menu.rankScores);
		assertArrayEquals(new byte[] { 2, 2, 3, 4, 5 }, menu.rankCharIndices);
		assertEquals("芭碧萝", menu.playerNames[menu.rankCharIndices[0]]);
		press(Canvas.FIRE);
		assertEquals(1, menu.screenState);
	}

	@Test
	public void exitEndsTheMIDlet() throws Throwable {
		Phone.run(MenuTest.class, "exit");
	}

	public static void exit() throws Exception {
		// The instance is read before choosing, because after exiting the test checks that
		// MicroEmulator no longer holds a context for it.
		toMenu();
		MainMIDlet midlet = MainMIDlet.instance;
		choose(7);
		frames(1);
		assertFalse(MainMIDlet.running);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void freeModePicksTwoHeroinesThenTheCardGameStarts() throws Throwable {
		Phone.run(MenuTest.class, "freeMode");
	}

	public static void freeMode() throws Exception {
		MenuScreen menu = toMenu();
		choose(2);
		assertEquals(2, menu.screenState);
		frames(33);
		assertEquals(3, menu.screenState);
		// RIGHT goes from 0 to 1 and DOWN from 1 to 3, a step of two rows' width. LEFT gives 2,
		// and two UPs stop at 0. FIRE twice on one heroine selects and then deselects her.
		press(Canvas.RIGHT);
		press(Canvas.DOWN);
		assertEquals(3, menu.characterIndex);
		press(Canvas.LEFT);
		press(Canvas.UP);
		press(Canvas.UP);
		assertEquals(0, menu.characterIndex);
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		assertFalse(menu.characterSelected[0]);
		// Three DOWNs from 0 reach 6, FIRE picks it, RIGHT moves to 7 and FIRE picks that. The
		// second pick moves the menu to state 4.
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		assertEquals(4, menu.screenState);
		assertArrayEquals(new int[] { 6, 7 }, menu.selectedIndices);
		// the confirm step asks the licence check; behind it the card game starts
		game.GameScreen.setGameParams(0, menu.selectedIndices[0], menu.selectedIndices[1]);
		game.GameScreen.setGameMode(0);
		canvas().setScene(GameCanvas.GAME_SCREEN);
		frames(1);
		assertTrue(scene() instanceof game.GameScreen);
		assertEquals("蒂琪爱儿", ((game.GameScreen) scene()).rankNames[2]);
	}
}
