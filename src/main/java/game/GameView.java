/*
 * Callback surface through which GameController reports steps and LocalPlayer reads input.
 */
package game;

public interface GameView {
	
	public int getScore();
		
	public int[] getHand();
	
	public void notifyTurn(int phase);
	
	public void showDiscard(int kind);

	public void showWinner(int seat);
	
}
