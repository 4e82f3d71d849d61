/*
 * Exercises GameUtil's five-entry high-score table, its bounded random numbers and TextPager's
 * line breaking. The record-store and font cases run inside the emulator through Phone.run; the
 * random case runs directly in JUnit.
 */
package com.mobile.tool;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

import exterior.GameCanvas;
import exterior.Phone;

public class ToolTest {

	@Test
	public void aSixthScoreEntersInOrderWithItsNameAndTheLowestDropsOut() throws Throwable {
		Phone.run(ToolTest.class, "scores");
	}

	public static void scores() {
		// Scores 500 down to 100 with name indices 0 to 4. A sixth score of 250 with index 7 goes
		// between 300 and 200, 100 drops out, and index 7 takes the same place in the rank record.
		for (int i = 0; i < 5; i++)
			GameUtil.updateScores(500 - 100 * i, i);
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, GameUtil.readScores());
		GameUtil.updateScores(250, 7);
		assertArrayEquals(new int[] { 500, 400, 300, 250, 200 }, GameUtil.readScores());
		assertArrayEquals(new byte[] { 0, 1, 2, 7, 3 }, GameUtil.readRankRecord());
	}

	@Test
	public void aRandomNumberIsFromZeroToUnderItsBound() {
		GameUtil.random = new Random(1);
		for (int i = 0; i < 20; i++) {
			int r = GameUtil.randomInt(54);
			assertTrue(r >= 0 && r < 54);
		}
	}

	@Test
	public void textBreaksAtTheWidthAndAtBarsWithColourCodesOutOfTheCount() throws Throwable {
		Phone.run(ToolTest.class, "pager");
	}

	public static void pager() {
		// Five wide characters fill a line. The colour code {ff0000} is not counted, so 六 wraps,
		// and the bar forces a break before 七八. That gives three lines on two-line pages, so two
		// pages.
		int width = GameCanvas.smallFont.charWidth('我') * 5;
		TextPager pager = new TextPager(0, 0, width, GameCanvas.smallFont.getHeight() * 2);
		pager.setText("{ff0000}一二三四五六|七八", GameCanvas.smallFont);
		assertEquals(3, pager.getLineCount());
		assertEquals("{ff0000}一二三四五", pager.lines[0].toString());
		assertEquals("六", pager.lines[1].toString());
		assertEquals("七八", pager.lines[2].toString());
		assertEquals(2, pager.getLinesPerPage());
		assertEquals(2, pager.getPageCount());
	}
}
