/*
 * Checks Hand's classification and comparison on tiles Cards builds from ranks, and how
 * Player.playHand accepts or refuses a choice. The kinds run from 0 for a single to 9 for a bomb
 * and 10 for the rocket. A set with no kind gives -1, and a Hand with null tiles, a pass, gives
 * 100.
 */
package game;

import static game.Cards.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class HandTest {

	static void kind(int kind, int variant, int rank, Hand hand) {
		assertEquals("kind of " + hand, kind, hand.kind);
		assertEquals("variant of " + hand, variant, hand.variant);
		assertEquals("rank of " + hand, rank, hand.rank);
	}

	@Test
	public void eachKind() {
		// The variant tells a single attachment (0) from a pair (1). The rank is the lowest rank
		// of a run and the main group's rank otherwise, 14 for the rocket.
		kind(0, -1, 14, hand(14));
		kind(1, -1, 5, hand(5, 5));
		kind(2, -1, 7, hand(7, 7, 7));
		kind(3, -1, 2, hand(2, 3, 4, 5, 6, 7));
		kind(4, -1, 3, hand(3, 3, 4, 4, 5, 5));
		kind(5, -1, 8, hand(8, 8, 8, 9, 9, 9));
		kind(6, 0, 4, hand(4, 4, 4, 10));
		kind(6, 1, 4, hand(4, 4, 4, 10, 10));
		kind(7, 0, 0, hand(0, 0, 0, 1, 1, 1, 6, 9));
		kind(7, 1, 0, hand(0, 0, 0, 1, 1, 1, 6, 6, 9, 9));
		kind(8, 0, 11, hand(11, 11, 11, 11, 2, 5));
		kind(8, 1, 11, hand(11, 11, 11, 11, 2, 2, 5, 5));
		kind(9, -1, 6, hand(6, 6, 6, 6));
		kind(10, -1, 14, hand(13, 14));
		assertEquals(-1, hand(3, 5).kind);
		assertEquals(-1, hand(1, 2, 3, 4).kind);
		assertEquals(100, new Hand(null, null).kind);
	}

	@Test
	public void beatsTheSameKindAndSizeHigherABombAnyOtherKindARocketAll() {
		// A different size or variant never beats: five in a row against six, and a triple with a
		// pair against a triple with a single. Bombs compare by rank, and only the rocket beats a
		// bomb.
		assertTrue(hand(9).beats(hand(8)));
		assertFalse(hand(8).beats(hand(8)));
		assertFalse(hand(9, 9).beats(hand(8)));
		assertFalse(hand(3, 4, 5, 6, 7, 8).beats(hand(2, 3, 4, 5, 6)));
		assertFalse(hand(4, 4, 4, 9, 9).beats(hand(3, 3, 3, 2)));
		assertTrue(hand(0, 0, 0, 0).beats(hand(11, 11, 11, 11, 2, 5)));
		assertTrue(hand(0, 0, 0, 0).beats(hand(12, 12)));
		assertTrue(hand(1, 1, 1, 1).beats(hand(0, 0, 0, 0)));
		assertFalse(hand(12, 12, 12, 12).beats(hand(13, 14)));
		assertTrue(hand(13, 14).beats(hand(12, 12, 12, 12)));
	}

	@Test
	public void aPlayIsRefusedOnAPassedLeadANoKindOrAWeakPlay() {
		final Hand[] choice = new Hand[1];
		Player player = new Player() {
			public int bid() {
				return 0;
			}

			public Hand bestHand(Hand last) {
				return choice[0];
			}
		};
		int[] tiles = tiles(3, 5, 5, 8, 9);
		for (int i = 0; i < tiles.length; i++)
			player.addTile(tiles[i]);
		choice[0] = new Hand(null, player);
		// playHand returns bestHand's choice only when it is legal. A pass on no lead, the no-kind
		// 3 and 8, and 5,5 under 7,7 all give null and take no tile. The pair 5,5 over 4,4 is
		// played, and its two tiles leave the five.
		assertNull(player.playHand(null));
		assertSame(choice[0], player.playHand(hand(4)));
		choice[0] = new Hand(tiles(3, 8), player);
		assertNull(player.playHand(null));
		choice[0] = new Hand(tiles(5, 5), player);
		assertNull(player.playHand(hand(7, 7)));
		assertEquals(5, player.tileCount());
		assertSame(choice[0], player.playHand(hand(4, 4)));
		assertEquals(3, player.tileCount());
	}
}
