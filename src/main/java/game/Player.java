/*
 * Holds one player's tiles in descending order, decomposes them into melds, scores the melds for
 * bidding and plays hands. The decomposition follows the same greedy order as Hand, but the
 * special pair is coded 7 and quads 6. Subclasses supply bid and bestHand; playHand checks the
 * chosen hand against the previous one with Hand.beats and removes the played tiles.
 */
package game;

public abstract class Player {

	/**
	 * addTile keeps these in descending order, and null means the player holds no tiles.
	 */
	public int[] tiles;
	public int turnCount;
	public TileStrategy rules;
	public boolean[] flags;
	public Hand lastHand; 
	public int[] meldKinds;
	public int[][] meldTiles; 

	public void addTile(int tile) {
		if (tiles == null)
			tiles = new int[] { tile };
		else {
			int oldLength = tiles.length;
			int[] newTiles = new int[oldLength + 1];
			System.arraycopy(tiles, 0, newTiles, 0, oldLength);
			newTiles[oldLength] = tile;
			tiles = newTiles;
		}
		sortDescending(tiles);
	}

	/**
	 * Swaps any later larger value forward, so ary ends up in descending order.
	 */
	public void sortDescending(int[] ary) {
		for (int i = 0, len = ary.length; i < len; i++)
			for (int j = i; j < len; j++)
				if (ary[j] > ary[i]) {
					int tmp = ary[i];
					ary[i] = ary[j];
					ary[j] = tmp;
				}
	}

	public int tileCount() {
		if (tiles == null)
			return 0;
		return tiles.length;
	}

	public abstract int bid();

	public abstract Hand bestHand(Hand hand);

	/**
	 * Returns the hand played, or null when nothing is played. A hand with no recognized kind is
	 * refused, and a pass is allowed only when a previous hand exists. A lead may be any
	 * recognized hand; otherwise the hand must beat lastHand. An accepted hand has its tiles
	 * removed and is stored in this.lastHand.
	 */
	public Hand playHand(Hand lastHand) {
		this.lastHand = null;
		Hand cardSelect = bestHand(lastHand);
		if (cardSelect == null || cardSelect.kind == -1)
			return null;
		if (cardSelect.tiles == null) {
			if (lastHand == null) {
				System.out.println("错误 首发不能 放弃");
				return null;
			} else {
				this.lastHand = cardSelect;
				return cardSelect;
			}
		} else if (lastHand == null) {
			removeHandTiles(cardSelect);
			this.lastHand = cardSelect;
			return cardSelect;
		} else if (cardSelect.beats(lastHand)) {
			removeHandTiles(cardSelect);
			this.lastHand = cardSelect;
			return cardSelect;
		} else {
			System.out.println("出牌 不够大  " + cardSelect.kind);
			for (int i = 0; i < cardSelect.tiles.length; i++)
				System.out.print(" " + cardSelect.tiles[i]);
			System.out.println("");
			System.out.println("***********************");
			return null;
		}
	}

	public void removeHandTiles(Hand hand) {
		for (int tile : hand.tiles)
			removeTile(tile);
		flags = null;
	}

	/**
	 * Removing the last tile sets tiles to null, which isEmpty reports as empty. Otherwise
	 * matching entries are skipped while copying into an array one shorter.
	 */
	public void removeTile(int tile) {
		if (tiles.length == 1)
			if (tile == tiles[0])
				tiles = null;
			else
				System.out.println("错误 ， 牌 " + tile + "  不存在");
		else {
			int oldLen = tiles.length;
			int[] newTiles = new int[oldLen - 1];
			int j = 0;
			for (int i = 0; i < oldLen; i++)
				if (tiles[i] != tile)
					if (j < newTiles.length)
						newTiles[j++] = tiles[i];
					else
						System.out.println("错误 ， 牌 " + tile + "  不存在");
			tiles = newTiles;
		}
	}

	public boolean isEmpty() {
		return tiles == null;
	}

	public void addMeld(int[] tiles, int kind) {
		if (meldKinds == null && meldTiles == null) {
			meldKinds = new int[] { kind };
			meldTiles = new int[][] { tiles };
		} else {
			int len = meldKinds.length;
			int[] newKinds = new int[len + 1];
			System.arraycopy(meldKinds, 0, newKinds, 0, len);
			newKinds[len] = kind;
			meldKinds = newKinds;
			int[][] newTiles = new int[len + 1][];
			System.arraycopy(meldTiles, 0, newTiles, 0, len);
			newTiles[len] = tiles;
			meldTiles = newTiles;
		}
	}

	/**
	 * Uses the same greedy order as Hand.decompose; the result fills this player's meldKinds and
	 * meldTiles, which scoreHand and rules.pick read.
	 */
	public void decompose() {
		meldKinds = null;
		meldTiles = null;
		int count[] = new int[15];
		for (int i = 0, len = tiles.length; i < len; i++) {
			// card 53 is counted in its own last slot
			if (tiles[i] == 53)
				count[14] = 1;
			else
				count[tiles[i] / 4]++;
		}
		takeSpecialPair(count);
		takeQuads(count);
		takeConsecutiveTriples(count);
		takePairSequences(count);
		takeStraights(count);
		takeTriples(count);
		takePairs(count);
		takeSingles(count);
	}

	public void takeSpecialPair(int count[]) {
		if (count[14] == 1 && count[13] == 1) {
			// Here the special pair is kind 7 and quads are kind 6, and these values are its
			// weights in scoreHand.
			addMeld(new int[] { 14, 13 }, 7);
			count[14] = 0;
			count[13] = 0;
		}
	}

	public void takeQuads(int count[]) {
		for (int i = 0; i < 13; i++)
			if (count[i] == 4) {
				addMeld(new int[] { i, i, i, i }, 6);
				count[i] = 0;
			}
	}

	public void takeConsecutiveTriples(int count[]) {
		for (int i = 0; i < 11; i++)
			if (count[i] == 3 && count[i + 1] == 3) {
				count[i] = 0;
				count[i + 1] = 0;
				int[] triples = new int[] { i, i, i, i + 1, i + 1, i + 1 };
				int j = i + 2;
				while (j < 12 && count[j] == 3) {
					int[] newAry = new int[triples.length + 3];
					newAry[triples.length] = j;
					newAry[triples.length + 1] = j;
					newAry[triples.length + 2] = j;
					System.arraycopy(triples, 0, newAry, 0, triples.length);
					triples = newAry;
					count[j] = 0;
					j++;
				}
				addMeld(triples, 5);
			}
	}

	public void takePairSequences(int count[]) {
		for (int i = 0; i < 10; i++)
			if (count[i] >= 2 && count[i + 1] >= 2 && count[i + 2] >= 2) {
				count[i] -= 2;
				count[i + 1] -= 2;
				count[i + 2] -= 2;
				int[] pairs = new int[] { i, i, i + 1, i + 1, i + 2, i + 2 };
				int j = i + 3;
				while (j < 12 && count[j] == 2) {
					int[] newAry = new int[pairs.length + 2];
					newAry[pairs.length] = j;
					newAry[pairs.length + 1] = j;
					System.arraycopy(pairs, 0, newAry, 0, pairs.length);
					pairs = newAry;
					count[j] = 0;
					j++;
				}
				addMeld(pairs, 4);
			}
	}

	public void takeStraights(int count[]) {
		for (int i = 0; i < 8; i++)
			if (count[i] >= 1 && count[i + 1] >= 1 && count[i + 2] >= 1
					&& count[i + 3] >= 1 && count[i + 4] >= 1) {
				count[i]--;
				count[i + 1]--;
				count[i + 2]--;
				count[i + 3]--;
				count[i + 4]--;
				int[] straight = new int[] { i, i + 1, i + 2, i + 3, i + 4 };
				int j = i + 5;
				while (j < 12 && count[j] > 0 && count[j] < 3) {
					int[] newAry = new int[straight.length + 1];
					System.arraycopy(straight, 0, newAry, 0, straight.length);
					newAry[straight.length] = j;
					straight = newAry;
					count[j]--;
					j++;
				}
				addMeld(straight, 3);
			}
	}

	public void takeTriples(int count[]) {
		for (int i = 0; i < 13; i++)
			if (count[i] == 3) {
				addMeld(new int[] { i, i, i }, 2);
				count[i] = 0;
			}
	}

	public void takePairs(int count[]) {
		for (int i = 0; i < 13; i++)
			if (count[i] == 2) {
				addMeld(new int[] { i, i }, 1);
				count[i] = 0;
			}
	}

	public void takeSingles(int count[]) {
		for (int i = 0; i < 15; i++)
			if (count[i] == 1) {
				addMeld(new int[] { i }, 0);
				count[i] = 0;
			}
	}

	/**
	 * A score under 80 bids 0, 80 to 99 bids 1, 100 to 119 bids 2, and 120 or more bids 3.
	 */
	public int bidFromScore(int score) {
		if (score < 80)
			return 0;
		if (score < 100)
			return 1;
		if (score < 120)
			return 2;
		return 3;
	}

	/**
	 * Needs decompose first. Each meld adds its kind times its size plus its ranks, with ranks
	 * above 11 counted double, and the total then loses the meld count squared. Example: the
	 * special pair alone gives 7·2 + 14·2 + 13·2 − 1 = 67, which bids 0.
	 */
	public int scoreHand() {
		int score = 0;
		int len = meldKinds.length;
		for (int i = 0; i < len; i++) {
			score += meldKinds[i] * meldTiles[i].length;
			for (int j = 0; j < meldTiles[i].length; j++)
				if (meldTiles[i][j] > 11) {
					score += meldTiles[i][j] * 2;
				} else
					score += meldTiles[i][j];
		}
		return score - len * len;
	}
}
