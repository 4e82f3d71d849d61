/*
 * Plays automatically: it decomposes its tiles into melds, bids from their score, and turns the
 * rank list chosen by rules.pick into tile ids.
 */
package game;

public class ComputerPlayer extends Player {

	public int bid() {
		decompose();
		return bidFromScore(scoreHand());
	}

	public Hand bestHand(Hand lastHand) {
		decompose();
		return makeHand(rules.pick(lastHand, meldTiles, meldKinds));
	}

	public Hand makeHand(int[] best) {
		if (best == null)
			return new Hand(null, this);
		int[] tilesCopy = new int[tiles.length];
		System.arraycopy(tiles, 0, tilesCopy, 0, tiles.length);
		int len = best.length;
		int[] hand = new int[len];
		for (int i = 0; i < len; i++)
			hand[i] = takeTile(tilesCopy, best[i]);
		return new Hand(hand, this);
	}

	/**
	 * A rank is the tile id divided by four, and tile 53 matches rank 14. A used slot is set to -1
	 * in the copy so that repeated ranks take different tiles. If no tile matches, the rank itself
	 * is returned.
	 */
	public int takeTile(int[] tiles, int taken) {
		int len = tiles.length;
		for (int i = 0; i < len; i++)
			if (tiles[i] >= 0 && (taken == tiles[i] / 4
|| (taken == 14 && tiles[i] == 53))) {
				int tile = tiles[i];
				tiles[i] = -1;
				return tile;
			}
		System.out.println("错误 ， 没有 " + taken + "这张牌");
		for (int i = 0; i < tiles.length; i++)
			System.out.print(" " + tiles[i]);
		System.out.println("");
		return taken;
	}
}
