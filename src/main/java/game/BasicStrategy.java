/*
 * Chooses a meld for the landlord's seat. Leading, it tries a triple or run with attachments, then
 * the highest-scoring or rank-ordered candidate; responding, it beats by kind, then by rank
 * counts, then with a special tile.
 */
package game;

public class BasicStrategy extends TileStrategy {
	
	public BasicStrategy(Player next, Player previous) {
		nextPlayer = next;
		previousPlayer = previous;
	}

	@Override
	public int[] pick(Hand last, int[][] hands, int[] kinds) {
		int size = kinds.length;
		int[] result;

		if (last == null) {
			result = findMeldPartner(hands, kinds);
			if (result != null) {
				return result;
			} else {
				if (size <= 2) {
					result = highestScoring(hands, kinds);
					return result;
				}
				result = pickByRank(hands, kinds);
				return result;
			}
		} else {
			result = pickByType(last, hands, kinds);

			if (result != null) {
				return result;
			} else {
				// Rank counts are tried only once the last meld's owner is under eight tiles.
				if (last.owner.tileCount() < 8) {
					result = pickByCount(last, hands, kinds);
				}

				if (result != null) {
					return result;
				} else {
					if (size <= 4) {
						return pickSpecialTile(last, hands, kinds);
					} else {
						return null;
					}
				}
			}
		}
	}
}
