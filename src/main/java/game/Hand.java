/*
 * Classifies a set of tile ids as a playable combination and compares it with another. The
 * constructor counts tiles by rank, breaks the counts into melds greedily in a fixed order, and
 * reads kind, variant and rank from the meld list; beats then compares two classified hands. A
 * null tile array marks a pass with kind 100, and a set that matches no pattern keeps kind -1.
 */
package game;

public class Hand {
	public int[] tiles;
	public Player owner;
	/**
	 * Meld kinds are 0 single, 1 pair, 2 triple, 3 straight, 4 pair sequence, 5 consecutive
	 * triples, 9 quad and 10 the pair of ranks 14 and 13; the constructor adds 6, 7 and 8 for
	 * melds with attachments.
	 */
	public int kind = -1;
	public int variant = -1;
	public int size;
	public int rank;
	public int meldKinds[];
	public int meldTiles[][];

	public Hand(int tiles[], Player owner) {
		this.tiles = tiles;
		this.owner = owner;
		if (tiles == null) {
			kind = 100;
			return;
		}
		size = tiles.length;
		decompose(tiles);
		if (meldKinds == null)
			return;
		// Melds are appended in decomposition order, so a triple, quad or triple run comes before
		// any singles or pairs, which the index checks rely on.
		switch (meldKinds.length) {
		case 1:
			kind = meldKinds[0];
			break;
		case 2:
			// A triple with one single gives kind 6 variant 0, and a triple with one pair gives
			// variant 1.
			if (meldKinds[0] == 2) {
				if (meldKinds[1] == 0) {
					kind = 6;
					variant = 0;
				} else if (meldKinds[1] == 1) {
					kind = 6;
					variant = 1;
				}
			}
			break;
		case 3:
			if (meldKinds[0] == 9) {
				if (meldKinds[1] == 0 && meldKinds[2] == 0) {
					kind = 8;
					variant = 0;
					break;
				} else if (meldKinds[1] == 1 && meldKinds[2] == 1) {
					kind = 8;
					variant = 1;
					break;
				}
			}
			// three melds that are not a quad with attachments may still be consecutive triples with attachments
		default:
			if (meldKinds[0] == 5) {
				int cuts = meldTiles[0].length / 3;
				if (meldTiles.length == 1 + cuts) {
					boolean same = true;
					for (int i = 0; i < cuts; i++)
						same = same && (meldKinds[1 + i] == 0);
					if (same) {
						kind = 7;
						variant = 0;
					} else {
						same = true;
						for (int i = 0; i < cuts; i++)
							same = same && (meldKinds[1 + i] == 1);
						if (same) {
							kind = 7;
							variant = 1;
						}
					}
				}
			}
		}
		// Rank is the first value of the first meld, for example 0 in the run above.
		if (kind != -1)
			rank = meldTiles[0][0];
	}

	public int[] sortedTiles() {
		int[] sorted = new int[tiles.length];
		System.arraycopy(tiles, 0, sorted, 0, tiles.length);
		for (int i = 0; i < sorted.length; i++)
			for (int j = i; j < sorted.length; j++) {
				if (sorted[i] < sorted[j]) {
					int tmp = sorted[i];
					sorted[i] = sorted[j];
					sorted[j] = tmp;
				}
			}
		return sorted;
	}

	/**
	 * Hands with the same kind, variant and size compare by rank. Otherwise kind 10 wins, and kind
	 * 9 beats any lower kind.
	 */
	public boolean beats(Hand hand) {
		if (hand.kind == kind && hand.variant == variant
				&& hand.size == size)
			return hand.rank < rank;
		else {
			if (kind == 10)
				return true;
			else if (kind == 9 && hand.kind < 9)
				return true;
			else
				return false;
		}
	}

	public void addMeld(int tiles[], int kind) {
		if (meldKinds == null && meldTiles == null) {
			meldKinds = new int[] { kind };
			meldTiles = new int[][] { tiles };
		} else {
			int oldLen = meldKinds.length;
			int[] newKinds = new int[oldLen + 1];
			System.arraycopy(meldKinds, 0, newKinds, 0, oldLen);
			newKinds[oldLen] = kind;
			meldKinds = newKinds;
			int[][] newTiles = new int[oldLen + 1][];
			System.arraycopy(meldTiles, 0, newTiles, 0, oldLen);
			newTiles[oldLen] = tiles;
			meldTiles = newTiles;
		}
	}

	/**
	 * Counts are indexed by rank, the tile id divided by four, with tile 53 in slot 14. Each step
	 * sees only what earlier steps left, so reordering the calls changes the melds.
	 */
	public void decompose(int tiles[]) {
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
			addMeld(new int[] { 14, 13 }, 10);
			count[14] = 0;
			count[13] = 0;
		}
	}

	public void takeQuads(int count[]) {
		for (int i = 0; i < 13; i++)
			if (count[i] == 4) {
				addMeld(new int[] { i, i, i, i }, 9);
				count[i] = 0;
			}
	}

	/**
	 * Runs span ranks 0 to 11 at most, and a run is extended only by ranks that hold exactly
	 * three.
	 */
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

	/**
	 * Each rank gives two tiles, so a rank holding three keeps one for later steps; extension
	 * needs exactly two.
	 */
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

	/**
	 * Starts at ranks 0 to 7 and extends up to rank 11, using only ranks with one or two left so
	 * that triples stay whole.
	 */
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

	/**
	 * Singles also cover slots 13 and 14.
	 */
	public void takeSingles(int count[]) {
		for (int i = 0; i < 15; i++)
			if (count[i] == 1) {
				addMeld(new int[] { i }, 0);
				count[i] = 0;
			}
	}

	public String toString() {
		String ret = "";
		for (int i = 0; i < tiles.length; i++)
			ret = ret + tiles[i] + " ";
		return ret;
	}

}
