/*
 * Human seat whose bids and plays come from the shared GameController view.
 */
package game;

public class LocalPlayer extends Player {
	
	public boolean ready;
	
	public LocalPlayer() {
		ready = true;
	}
	
	@Override
	public int bid() {
		int result = GameController.view.getScore();

		// A view score of -1 stays -1 so bidding waits; 3 maps to 0 and other scores add one, so 2
		// becomes 3.
		if (result != -1) {
			if (result == 3) {
				return 0;
			} else {
				return result + 1;
			}
		} else {
			return -1;
		}
	}
		
	public Hand bestHand(Hand lastPlayed) {
		int[] selectedCards = GameController.view.getHand();
		if (selectedCards == null) {
			return null;
		}
		if (selectedCards.length == 0) {
			return new Hand(null, this);
		}
		return new Hand(selectedCards, this);
	}
}
