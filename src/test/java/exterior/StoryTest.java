/*
 * Plays story chapters through the menu in the emulated phone. choose(0) starts chapter 0, and
 * choose(1) continues from the chapter in the save record. playChapter collects the dialogs shown
 * until the menu leaves state 5. The checks then cover the picture each chapter and transition
 * uses and the parameters chapter 0's battle gives the card game.
 */
package exterior;

import static exterior.TestMIDlet.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.landelia.script.Command;
import com.landelia.script.CommandHandler;
import com.landelia.script.ScriptEngine;
import com.mobile.tool.GameUtil;

import game.GameScreen;

public class StoryTest {

	/** runs the chapter, paging each dialog with a key, until it leaves the menu's state 5; returns the dialogs */
	static Vector playChapter(MenuScreen menu) throws Exception {
		Vector dialogs = new Vector();
		// At most 2000 iterations. The dialog text is the second argument of the command just run,
		// before ScriptEngine's current index. A dialog that needs several presses is recorded
		// once.
		for (int f = 0; f < 2000 && scene() == menu && menu.screenState == 5; f++) {
			if (menu.dialogActive) {
				String text = ScriptEngine.current.commands[ScriptEngine.current.index - 1].getString(1);
				if (!dialogs.contains(text))
					dialogs.addElement(text);
				press(Canvas.FIRE);
			} else
				frames(1);
		}
		return dialogs;
	}

	@Test
	public void storyModeRunsChapterZeroToItsBattle() throws Throwable {
		Phone.run(StoryTest.class, "storyMode");
	}

	public static void storyMode() throws Exception {
		MenuScreen menu = toMenu();
		choose(0);
		assertEquals(5, menu.screenState);
		assertSame(GameUtil.getImage(3), menu.sceneImage);
		Vector dialogs = playChapter(menu);
		assertEquals(3, dialogs.size()); // the aside that command 15 runs skips none of its commands
		assertTrue(((String) dialogs.elementAt(0)).startsWith("{c00000}加百利"));
		assertEquals("李逍遥：好，谁怕谁！", dialogs.elementAt(1));
		assertEquals("爱尔麦蒂：那就开始吧。", dialogs.elementAt(2));
		frames(1);
		assertTrue(scene() instanceof GameScreen);
		assertEquals(1, GameScreen.gameMode);
		assertArrayEquals(new int[] { 1000, 60, 60 }, GameScreen.scores);
		assertEquals(0, GameScreen.partnerIndex);
		assertEquals(1, GameScreen.opponentIndex);
		assertSame(GameUtil.getImage(4), ((GameScreen) scene()).backgroundImage);
		menu.startTransition(1); // each transition shows its own picture
		// startTransition's pictures are told apart by width: 200 for transition 1, 108 for
		// transition 0.
		assertEquals(200, menu.transitionImage.getWidth());
		menu.startTransition(0);
		assertEquals(108, menu.transitionImage.getWidth());
	}

	@Test
	public void continueStartsTheSavedChapterOrChapterZeroWhenThereIsNone() throws Throwable {
		Phone.run(StoryTest.class, "continueGame");
	}

	public static void continueGame() throws Exception {
		final MenuScreen menu = toMenu();
		// A save holding 1 continues chapter 1, drawn with image 4. Later a save of 7 starts
		// chapter 0 with image 3, and saveData[0] reads 0.
		GameUtil.writeRecord("save", 1, new byte[] { 1 });
		choose(1);
		assertEquals(5, menu.screenState);
		assertSame(GameUtil.getImage(4), menu.sceneImage);
		final CommandHandler handler = ScriptEngine.handler;
		// Wraps the game's handler: command 10 sends the menu to state 0, and every other command
		// is passed on. The chapter therefore ends in state 0, and 30 frames later the main menu
		// is back in state 1.
		ScriptEngine.setHandler(new CommandHandler() {
			public void execute(Command command) {
				if (command.id == 10) // it asks the licence check; behind it, the main menu
					menu.enterState(0);
				else
					handler.execute(command);
			}
		});
		Vector dialogs = playChapter(menu);
		assertEquals(1, dialogs.size());
		assertEquals("爱尔麦蒂：你赢了……|下次我可不会输给你！", dialogs.elementAt(0));
		assertEquals(0, menu.screenState);
		frames(30);
		assertEquals(1, menu.screenState);
		GameUtil.writeRecord("save", 1, new byte[] { 7 });
		choose(1);
		assertEquals(0, GameUtil.saveData[0]);
		assertSame(GameUtil.getImage(3), menu.sceneImage);
	}
}
