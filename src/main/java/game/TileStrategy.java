/*
 * Holds the meld search shared by the seat strategies. Every call gets parallel arrays: hands[i]
 * is a candidate meld with its rank at index 0, and kinds[i] is its kind. Leading uses
 * findMeldPartner, scoreHand and pickByRank; answering a Hand goes through pickByType by
 * last.kind, then pickByCount, which rebuilds melds from per-rank counts, then pickSpecialTile.
 */
package game;

public abstract class TileStrategy {

	public Player nextPlayer;
	public Player previousPlayer;

	public abstract int[] pick(Hand last, int[][] hands, int[] kinds);

	/**
	 * Strict less-than keeps the first of equal scores; returns null for no candidates.
	 */
	public int[] lowestScoring(int[][] hands, int[] kinds) {
		int size = kinds.length;
		int[] result = null;
		int minScore = 100000;
		for (int i = 0; i < size; i++) {
			int score = scoreHand(kinds[i], hands[i]);
			if (score < minScore) {
				result = hands[i];
				minScore = score;
			}
		}
		return result;
	}

	public int[] highestScoring(int[][] hands, int[] kinds) {
		int size = kinds.length;
		int[] result = null;
		int maxScore = 0;
		for (int i = 0; i < size; i++) {
			int score = scoreHand(kinds[i], hands[i]);
			if (score > maxScore) {
				result = hands[i];
				maxScore = score;
			}
		}
		return result;
	}

	/**
	 * Lead ranks from 11 up and kinds 6 and 7 add 100 or more; kind 2, rank 5 and three tiles give
	 * 5 + 20 + 3 = 28. Kind must be 0 to 7 and hand[0] 0 to 14.
	 */
	public int scoreHand(int kind, int[] hand) {
		int[] rankScores = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 100, 200, 300,
				400 };
		int[] kindScores = { 0, 10, 20, 30, 40, 50, 500, 600 };
		return rankScores[hand[0]] + kindScores[kind] + hand.length;
	}

	/**
	 * Returns the first kind 5 or kind 2 candidate led below rank 9 that can take attachments,
	 * joined with them, or null.
	 */
	public int[] findMeldPartner(int[][] hands, int[] kinds) {
		int size = kinds.length;

		for (int i = 0; i < size; i++) {
			if (kinds[i] == 5 && hands[i][0] < 9) {
				// One attachment per three tiles: a six-tile kind 5 meld needs two kind 0
				// candidates, or failing that two of kind 1.
				int targetLen = hands[i].length / 3;
				int[] others = null;
				int otherCount = 0;
				for (int j = 0; j < size; j++) {
					if (kinds[j] == 0 && hands[j][0] < 9) {
						otherCount++;
						others = concatHands(others, hands[j]);
					}
					if (otherCount == targetLen) {
						return concatHands(hands[i], others);
					}
				}

				otherCount = 0;
				others = null;
				for (int j = 0; j < size; j++) {
					if (kinds[j] == 1 && hands[j][0] < 9) {
						otherCount++;
						others = concatHands(others, hands[j]);
					}
					if (otherCount == targetLen) {
						return concatHands(hands[i], others);
					}
				}

			} else if (kinds[i] == 2 && hands[i][0] < 9) {
				int[] triple = hands[i];
				for (int j = 0; j < size; j++) {
					if (kinds[j] == 0 && hands[j][0] < 9) {
						return concatHands(triple, hands[j]);
					}
				}

				for (int j = 0; j < size; j++) {
					if (kinds[j] == 1 && hands[j][0] < 9) {
						return concatHands(triple, hands[j]);
					}
				}

			}
		}
		return null;
	}

	public int[] pickByRank(int[][] hands, int[] kinds) {
		int[] result = null;
		int bestScore = 10000;
		// Kinds are tried from 5 down to 0; the first kind with any candidate led below 11 wins
		// with its lowest-scoring such member.
		int[] kindRanks = { 5, 4, 3, 2, 1, 0 };

		for (int kind : kindRanks) {
			for (int i = 0, l = kinds.length; i < l; i++) {
				if (kinds[i] == kind) {
					int s = scoreHand(kinds[i], hands[i]);
					if (s < bestScore && hands[i][0] < 11) {
						bestScore = s;
						result = hands[i];
					}
				}
			}
			if (result != null)
				return result;
		}

		// Only if none qualify is the rank limit dropped, in the same kind order, and finally any
		// kind is taken by lowest score.
		for (int kind : kindRanks) {
			for (int i = 0, l = kinds.length; i < l; i++) {
				if (kinds[i] == kind) {
					int s = scoreHand(kinds[i], hands[i]);
					if (s < bestScore) {
						bestScore = s;
						result = hands[i];
					}
				}
			}
			if (result != null)
				return result;
		}

		return lowestScoring(hands, kinds);
	}

	public int[] pickSpecialTile(Hand last, int[][] hands, int[] kinds) {
		int size = kinds.length;

		// A kind 6 candidate is offered only against a last meld of kind below 9; kind 7 is tried
		// in every case.
		if (last.kind < 9) {

			for (int i = 0; i < size; i++) {
				if (kinds[i] == 6)
					return hands[i];
			}
		}

		for (int i = 0; i < size; i++) {
			if (kinds[i] == 7)
				return hands[i];
		}

		return null;
	}

	public int[] pickByType(Hand last, int[][] hands, int[] kinds) {
		switch (last.kind) {
		case 0:
		case 1:
		case 2:
			return pickMatching(last, hands, kinds);

		case 3:
		case 4:
		case 5:
			return pickRun(last, hands, kinds);

		case 6:
			return pickTripleWithAttachment(last, hands, kinds);

		case 7:
			return pickTriplesWithAttachments(last, hands, kinds);

		case 9:
			return pickQuad(last, hands, kinds);
		}

		return null;
	}

	public int[] pickMatching(Hand last, int[][] hands, int[] kinds) {
		int size = kinds.length;

		for (int i = 0; i < size; i++) {
			// Takes the first candidate of the same kind with a higher lead rank in array order,
			// not the lowest such.
			if (kinds[i] == last.kind && hands[i][0] > last.rank) {
				return hands[i];
			}
		}

		return null;
	}

	public int[] pickRun(Hand last, int[][] hands, int[] kinds) {
		int size = kinds.length;

		for (int i = 0; i < size; i++) {
			if (kinds[i] == last.kind && hands[i].length == last.size
					&& hands[i][0] > last.rank) {
				return hands[i];
			}
		}

		// A longer run can still answer by taking its top tiles: against a five-tile run ending at
		// 7, a candidate 3 to 9 yields 5, 6, 7, 8, 9.
		for (int i = 0; i < size; i++) {
			if (kinds[i] == last.kind && hands[i].length >= last.size
					&& hands[i][hands[i].length - 1] > last.meldTiles[0][last.meldTiles[0].length - 1]) {
				int[] result = new int[last.size];
				System.arraycopy(hands[i], hands[i].length - last.size, result,
						0, last.size);
				return result;
			}
		}

		return null;
	}

	public int[] pickTripleWithAttachment(Hand last, int[][] hands, int[] kinds) {
		int size = kinds.length;
		int[] triple = null;

		for (int i = 0; i < size; i++) {
			if (kinds[i] == 2 && hands[i][0] > last.rank) {
				triple = hands[i];
				break;
			}
		}

		if (triple == null)
			return null;

		for (int i = 0; i < size; i++) {
			// The attachment is the first candidate of last.variant's kind led below rank 11.
			if (kinds[i] == last.variant && hands[i][0] < 11) {
				return concatHands(triple, hands[i]);
			}
		}

		return null;
	}

	public int[] pickTriplesWithAttachments(Hand last, int[][] hands, int[] kinds) {
		// ranks of the last meld, each times four
		int[] scaled = new int[last.meldTiles[0].length];
		for (int j = 0; j < scaled.length; j++) {
			scaled[j] = last.meldTiles[0][j] * 4;
		}
		// The last meld's first tile group, each value times four, is wrapped in an ownerless Hand
		// and run through pickRun; the tiles found give need = length / 3 attachments.
		int[] triples = pickRun(new Hand(scaled, null), hands, kinds);
		if (triples == null)
			return null;

		int need = triples.length / 3;
		int count = 0;
		int[] actualMeld = null;
		int i = 0;

		for (int l = kinds.length; i < l; i++) {
			// Attachments come from last.variant's kind below rank 12, in array order, until need
			// is reached.
			if (kinds[i] == last.variant && hands[i][0] < 12) {
				actualMeld = concatHands(actualMeld, hands[i]);
				count++;
				if (count == need) {
					return concatHands(triples, actualMeld);
				}
			}
		}

		return null;
	}

	public int[] pickQuad(Hand last, int[][] hands, int[] kinds) {
		int size = kinds.length;

		for (int i = 0; i < size; i++) {
			if (kinds[i] == 6 && hands[i][0] > last.rank) {
				return hands[i];
			}
		}

		return null;
	}

	public int[] concatHands(int[] hand1, int[] hand2) {
		if (GameScreen.checkIntegrity0()) {
			return null;
		} else if (hand1 == null) {
			return hand2;
		} else {
			int originalLen = hand1.length;
			int[] actualMeld = new int[hand1.length + hand2.length];
			System.arraycopy(hand1, 0, actualMeld, 0, hand1.length);
			System.arraycopy(hand2, 0, actualMeld, originalLen, hand2.length);
			return actualMeld;
		}
	}

	public int[] pickByCount(Hand last, int[][] hands, int[] kinds) {
		// number of tiles held for each rank
		int[] counts = new int[15];
		for (int i = 0; i < hands.length; i++) {
			for (int j = 0; j < hands[i].length; j++) {
				counts[hands[i][j]]++;
			}
		}

		// Kind 5 and kinds above 6 cannot be rebuilt from counts and return null.
		switch (last.kind) {
		case 0:
			return findSingle(last, counts);
		case 1:
			return findPair(last, counts);
		case 2:
			return findTriple(last, counts);
		case 3:
			return findRun(last, counts);
		case 4:
			return findPairRun(last, counts);
		case 6:
			return pickCountedMatch(last, counts, hands, kinds);
		default:
			return null;
		}
	}

	public int[] pickCountedMatch(Hand last, int[] counts, int[][] hands,
			int[] kinds) {
		int[] triple = findTriple(last, counts);
		if (triple == null)
			return null;

		int size = kinds.length;

		for (int i = 0; i < size; i++) {
			// Prefer an existing candidate of last.variant's kind below rank 11 whose lead differs
			// from the triple's rank.
			if (kinds[i] == last.variant && hands[i][0] < 11
					&& hands[i][0] != triple[0]) {
				return concatHands(triple, hands[i]);
			}
		}

		// Otherwise build the attachment from the lowest other rank held one to three times, or
		// two to three times for a pair, so a rank held four times is never split.
		for (int i = 0; i < 15; i++) {
			if (last.variant == 0) {
				if ((counts[i] < 4 && counts[i] >= 1) && i != triple[0]) {
					return concatHands(triple, new int[] { i });
				}
			} else if ((counts[i] < 4 && counts[i] >= 2) && i != triple[0]) {
				return concatHands(triple, new int[] { i, i });
			}
		}

		return null;
	}



	public int[] findPairRun(Hand last, int[] counts) {
		int minRank = last.rank;
		int len = last.size / 2;

		// No run may pass rank 11, so with len pairs the start cannot exceed 12 - len.
		if (minRank + len >= 12)
			return null;

		int maxRank = 12 - len;

		// Last rank 3 with six tiles gives len 3; starts 4 to 9 are tried, and counts of two or
		// more at 4, 5 and 6 return 4, 4, 5, 5, 6, 6.
		for (int from = minRank + 1; from <= maxRank; from++) {
			boolean complete = true;
			int[] actualMeld = new int[len * 2];

			for (int i = 0; i < len; i++) {
				if (counts[i + from] < 2) {
					complete = false;
					break;
				}
				actualMeld[i * 2] = i + from;
				actualMeld[i * 2 + 1] = i + from;
			}

			if (complete) {
				return actualMeld;
			}
		}

		return null;
	}

	public int[] findRun(Hand last, int[] counts) {
		int minRank = last.rank;
		int len = last.size;

		if (minRank + len >= 12)
			return null;

		int maxRank = 12 - len;

		// The same window search with single tiles: a five-tile run over rank 2 tries starts 3 to
		// 7.
		for (int from = minRank + 1; from <= maxRank; from++) {
			boolean complete = true;
			int[] actualMeld = new int[len];

			for (int i = 0; i < len; i++) {
				if (counts[i + from] < 1) {
					complete = false;
					break;
				}
				actualMeld[i] = i + from;
			}

			if (complete) {
				return actualMeld;
			}
		}

		return null;
	}

	public int[] findTriple(Hand last, int[] counts) {
		for (int i = 0; i < 13; i++) {
			if (counts[i] == 3 && i > last.rank) {
				return new int[] { i, i, i };
			}
		}
		return null;
	}

	public int[] findPair(Hand last, int[] counts) {
		for (int i = 0; i < 13; i++) {
			if (counts[i] < 4 && counts[i] >= 2 && i > last.rank) {
				return new int[] { i, i };
			}
		}
		return null;
	}

	public int[] findSingle(Hand last, int[] counts) {
		int i;
		// Rank 12 is tried first; otherwise ranks are scanned downward from 14, skipping any held
		// four times.
		if (counts[12] >= 1 && 12 > last.rank) {
			return new int[] { 12 };
		} else {
			for (i = 14; i > 0; i--) {
				if (counts[i] < 4 && counts[i] >= 1 && i > last.rank) {
					return new int[] { i };
				}
			}

			return null;
		}
	}
}
