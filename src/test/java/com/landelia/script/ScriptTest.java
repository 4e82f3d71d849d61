/*
 * Checks ScriptFile parsing and ScriptEngine stepping inside the emulated phone. The test itself
 * is the command handler: each command it receives appends its id to ran. It also reacts to three
 * ids as the game's handler does: 15 runs the script file named by its first argument, 3 pauses
 * the engine, and 0 sets a delay from its int argument. Each scenario sets this handler, starts a
 * file and calls step() to move on, then compares the recorded id sequence.
 */
package com.landelia.script;

import static org.junit.Assert.*;

import org.junit.Test;

import exterior.Phone;

public class ScriptTest implements CommandHandler {

	/**
	 * Space-separated ids of every command passed to execute, in call order; scenarios compare it
	 * as one string.
	 */
	StringBuffer ran = new StringBuffer();

	public void execute(Command command) {
		ran.append(command.id).append(' ');
		if (command.id == 15)
			ScriptEngine.runScriptFile(command.getString(0) + ".xml");
		else if (command.id == 3)
			ScriptEngine.setPaused(true); // as a dialog does until its last page
		else if (command.id == 0)
			ScriptEngine.setDelay(command.getInt(0));
	}

	@Test
	public void aChapterReadsItsIntAndStringArguments() throws Throwable {
		Phone.run(ScriptTest.class, "arguments");
	}

	public static void arguments() {
		Command[] commands = new ScriptFile("0.xml").commands;
		assertEquals(15, commands.length);
		assertEquals(1, commands[0].id);
		assertEquals(0, commands[0].getInt(0));
		// Command 9 is the id 15 of the nested scenario, and its first argument "0a" is the file
		// that command runs.
		assertEquals(3, commands[8].id);
		assertEquals(0, commands[8].getInt(0));
		assertTrue(commands[8].getString(1).startsWith("{c00000}加百利{000080}：李逍遥"));
		assertEquals("0a", commands[9].getString(0));
		assertEquals(9, commands[13].id);
		assertEquals(60, commands[13].getInt(2));
	}

	@Test
	public void aScriptRunByCommand15RunsAllItsCommandsInOrderThenTheOuterGoesOn() throws Throwable {
		Phone.run(ScriptTest.class, "nested");
	}

	public static void nested() {
		ScriptTest handler = new ScriptTest();
		ScriptEngine.setHandler(handler);
		ScriptEngine.runScriptFile("0.xml");
		// Capped at 500 steps in case the script never ends. Unpausing before each step lets every
		// dialog go on. The ids of 0a.xml therefore appear after the 15 and before the rest of
		// 0.xml.
		for (int i = 0; i < 500 && ScriptEngine.current != null; i++) {
			ScriptEngine.setPaused(false);
			ScriptEngine.step();
		}
		assertEquals("1 12 0 2 4 6 0 13 3 15 " + "14 0 3 2 4 6 3 7 0 " + "7 11 0 9 8 ", handler.ran.toString());
	}

	@Test
	public void aDelayAndAPauseHoldTheScript() throws Throwable {
		Phone.run(ScriptTest.class, "holding");
	}

	public static void holding() {
		ScriptTest handler = new ScriptTest();
		ScriptEngine.setHandler(handler);
		ScriptEngine.runScriptFile("1.xml"); // background, fade in, then a delay of 16 frames
		assertEquals("1 12 0 ", handler.ran.toString());
		// The delay of 16 holds 1.xml, so 16 steps run nothing. The 17th runs on to the dialog id
		// 3, which pauses, and the next step adds nothing until the pause is cleared.
		for (int i = 0; i < 16; i++)
			ScriptEngine.step();
		assertEquals("1 12 0 ", handler.ran.toString());
		ScriptEngine.step();
		assertEquals("1 12 0 2 4 6 13 3 ", handler.ran.toString());
		ScriptEngine.step();
		assertEquals("1 12 0 2 4 6 13 3 ", handler.ran.toString());
		ScriptEngine.setPaused(false);
		ScriptEngine.step();
		assertEquals("1 12 0 2 4 6 13 3 7 11 0 ", handler.ran.toString());
	}
}
