/*
 * Chooses a meld with the shared TileStrategy searches. It leads low while the previous player
 * still holds many tiles, and when responding it falls back to rank counts and special tiles
 * whatever the tile counts.
 */
package game;

public class CautiousStrategy extends TileStrategy {

	public CautiousStrategy(Player next, Player previous) {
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
				} else if (size > 4 && previousPlayer.tileCount() >= 8) {
					result = lowestScoring(hands, kinds);
					return result;
				}
				result = pickByRank(hands, kinds);
				return result;
			}

		} else if (last.owner.turnCount == 0) {

			if ((last.kind < 2 && last.rank < 8) || size <= 2) {
				result = pickByType(last, hands, kinds);

				if (result != null && result[0] < 10) {
					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}

		} else {

			
			result = pickByType(last, hands, kinds);

			if (result == null) {
				result = pickByCount(last, hands, kinds);
			}

			if (result == null) {
				return pickSpecialTile(last, hands, kinds);
			} else {
				return result;
			}
		}
	}
}
