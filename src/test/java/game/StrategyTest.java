/*
 * Checks which tiles ComputerPlayer.bestHand picks under each TileStrategy for small hands built
 * by Cards.holding. The owner of the last play decides whether it came from a farmer, a
 * short-handed farmer, the partner or the landlord. ranks turns the chosen Hand back into ranks,
 * ascending as the expected arrays show, or null for a pass.
 */
package game;

import static game.Cards.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StrategyTest {

	static int[] ranks(Hand hand) {
		if (hand.tiles == null)
			return null;
		int[] sorted = hand.sortedTiles();
		int[] ranks = new int[sorted.length];
		for (int i = 0; i < sorted.length; i++)
			ranks[sorted.length - 1 - i] = sorted[i] == 53 ? 14 : sorted[i] / 4;
		return ranks;
	}

	static int[] play(ComputerPlayer player, TileStrategy rules, Hand last) {
		player.rules = rules;
		return ranks(player.bestHand(last));
	}

	static Hand by(Player owner, int... ranks) {
		return new Hand(tiles(ranks), owner);
	}

	@Test
	public void theLandlordLeadsItsLongestMeldFollowsHigherBreaksPairsLateAndBombsAtTheEnd() {
		ComputerPlayer farmer = holding(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), shortFarmer = holding(0, 1, 2);
		TileStrategy basic = new BasicStrategy(farmer, shortFarmer);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, play(holding(0, 1, 2, 3, 4, 6, 6, 10), basic, null));
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, play(holding(0, 1, 2, 3, 4, 10), basic, null));
		// Over a farmer's 5, holding 1,7,9,9 plays 7 and keeps the pair. Over the three-tile
		// farmer's 9 it breaks 11,11 for an 11, but over the ten-tile farmer it passes. A farmer's
		// 12 meets the bomb 4,4,4,4.
		assertArrayEquals(new int[] { 7 }, play(holding(1, 7, 9, 9), basic, by(farmer, 5)));
		assertArrayEquals(new int[] { 11 }, play(holding(3, 3, 11, 11, 5), basic, by(shortFarmer, 9)));
		assertNull(play(holding(3, 3, 11, 11, 5), basic, by(farmer, 9)));
		assertArrayEquals(new int[] { 4, 4, 4, 4 }, play(holding(4, 4, 4, 4, 6), basic, by(farmer, 12)));
	}

	@Test
	public void aFarmerBeatsItsPartnerOnlyLowAndTheLandlordAsItsStrategySays() {
		ComputerPlayer landlord = holding(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10), partner = holding(0, 1);
		landlord.turnCount = 1;
		TileStrategy cautious = new CautiousStrategy(landlord, partner);
		TileStrategy aggressive = new AggressiveStrategy(landlord, partner);
		// Cautious passes the partner's 10, while aggressive beats the partner's 3 with 5. Against
		// the landlord's 9,9 cautious breaks the triple 11 for a pair and aggressive passes,
		// unless that landlord holds only three tiles. With no pair over 9, cautious plays the
		// rocket.
		assertNull(play(holding(1, 5, 9, 12), cautious, by(partner, 10)));
		assertArrayEquals(new int[] { 5 }, play(holding(1, 5, 9, 12), aggressive, by(partner, 3)));
		assertArrayEquals(new int[] { 11, 11 }, play(holding(3, 5, 11, 11, 11), cautious, by(landlord, 9, 9)));
		assertNull(play(holding(3, 5, 11, 11, 11), aggressive, by(landlord, 9, 9)));
		ComputerPlayer shortLandlord = holding(0, 1, 2);
		shortLandlord.turnCount = 1;
		assertArrayEquals(new int[] { 11, 11 },
				play(holding(3, 5, 11, 11, 11), new AggressiveStrategy(shortLandlord, partner), by(shortLandlord, 9, 9)));
		assertArrayEquals(new int[] { 13, 14 }, play(holding(3, 5, 13, 14), cautious, by(landlord, 9, 9)));
	}
}
