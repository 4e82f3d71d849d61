package game;

/** tiles as the game numbers them: rank * 4 + suit, the small joker 52 (rank 13), the big one 53 (rank 14) */
final class Cards {
	/**
	 * Each copy of a rank takes the next suit. Example: tiles(3, 3, 14) gives {12, 13, 53}.
	 */
	static int[] tiles(int... ranks) {
		int[] tiles = new int[ranks.length];
		int[] used = new int[15];
		for (int i = 0; i < ranks.length; i++)
			tiles[i] = ranks[i] == 14 ? 53 : ranks[i] * 4 + used[ranks[i]]++;
		return tiles;
	}

	static ComputerPlayer holding(int... ranks) {
		ComputerPlayer player = new ComputerPlayer();
		int[] tiles = tiles(ranks);
		for (int i = 0; i < tiles.length; i++)
			player.addTile(tiles[i]);
		return player;
	}

	static Hand hand(int... ranks) {
		// The hand's owner holds ranks 0 to 9.
		return new Hand(tiles(ranks), holding(0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
	}
}
