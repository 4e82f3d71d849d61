/*
 * Runs GameController's bidding on hands built from ranks, with the test as the GameView. getScore
 * returns bid as the human player's menu choice. deal resets the game before each test, sets phase
 * 1 and puts three rank-3 tiles in reserve; give then fills a seat's hand. Each run call advances
 * one step. The tests check the phase, each seat's bid, the landlord, and a new deal when everyone
 * passes.
 */
package game;

import static game.Cards.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class BiddingTest implements GameView {
	static final int[] WEAK = { 0, 0, 2, 2, 4, 4, 6, 6, 8, 8, 10, 10, 12, 1, 3, 5, 7 }; // bids nothing
	static final int[] FAIR = { 0, 0, 1, 1, 2, 3, 4, 5, 5, 6, 7, 7, 8, 9, 9, 10, 11 }; // would bid 一分
	static final int[] GOOD = { 0, 0, 1, 1, 2, 3, 4, 5, 5, 6, 7, 7, 8, 9, 11, 12, 12 }; // 二分
	static final int[] STRONG = { 14, 13, 12, 12, 12, 12, 11, 11, 11, 11, 10, 10, 10, 9, 9, 9, 8 }; // 三分

	int bid; // the bid menu's index: 0 一分, 1 二分, 2 三分, 3 不叫; -1 not chosen yet

	public int getScore() {
		return bid;
	}

	public int[] getHand() {
		return null;
	}

	public void notifyTurn(int phase) {
	}

	public void showDiscard(int kind) {
	}

	public void showWinner(int seat) {
	}

	@Before
	public void deal() {
		GameController.setView(this);
		GameController.resetGame();
		GameController.phase = 1;
		// Three reserve tiles of rank 3, which the landlord takes once bidding ends.
		GameController.reserveTiles = tiles(3, 3, 3);
	}

	static void give(int seat, int[] ranks) {
		int[] tiles = tiles(ranks);
		for (int i = 0; i < tiles.length; i++)
			GameController.players[seat].addTile(tiles[i]);
	}

	@Test
	public void aRaiseWinsTheBidAndTheLandlordTakesTheThree() {
		GameController.startSeat = 3;
		give(1, FAIR);
		give(2, GOOD);
		bid = -1;
		GameController.run();
		assertEquals(1, GameController.phase); // the player has not chosen yet
		bid = 0;
		GameController.run();
		GameController.run();
		assertEquals(0, GameController.scores[1]); // 一分 does not beat 一分: a pass
		GameController.run();
		assertEquals(9, GameController.phase);
		assertEquals(2, GameController.landlordSeat);
		assertEquals(2, GameController.topScore);
		GameController.run();
		assertEquals(20, GameController.players[2].tileCount());
		assertEquals(2, GameController.turnSeat);
		assertEquals(1, GameController.multiplier);
		assertTrue(GameController.players[2].rules instanceof BasicStrategy);
		assertEquals(5, GameController.phase);
	}

	@Test
	public void threeAtOnceEndsTheBidding() {
		// A 三分 from the first bidder, seat 1's STRONG hand, ends the bidding in a single run.
		GameController.startSeat = 1;
		give(1, STRONG);
		GameController.run();
		assertEquals(9, GameController.phase);
		assertEquals(1, GameController.landlordSeat);
	}

	@Test
	public void whenAllPassTheCardsAreDealtAgain() {
		// The player's bid of 3 is 不叫, and both WEAK hands pass too. After the third run the phase
		// is 4 and the players are new objects holding nothing, ready for the new deal.
		GameController.startSeat = 0;
		give(1, WEAK);
		give(2, WEAK);
		bid = 3;
		GameController.run();
		GameController.run();
		Player first = GameController.players[1];
		GameController.run();
		assertEquals(4, GameController.phase);
		assertNotSame(first, GameController.players[1]);
		assertEquals(0, GameController.players[1].tileCount());
	}
}
