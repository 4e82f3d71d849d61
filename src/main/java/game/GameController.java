/*
 * Runs a three-seat game as a phase machine in which each run() call performs one step and sets
 * the next phase. resetGame leads to rolling a start seat, dealing, three bidding steps and
 * startRound; play then cycles through proposing, applying, checking for a winner and advancing,
 * with phase 10 clearing the table. All state is static and shared, so view must be set before
 * dealing, and callers drive progress by calling run() repeatedly.
 */
package game;

import com.mobile.tool.GameUtil;

public class GameController {

	public static int currentSeat;
	public static int topScore;
	public static int turnSeat;
	public static int landlordSeat;
	public static int startSeat;
	public static Player[] players;

	public static int[] scores;
	public static int[] reserveTiles;

	public static Hand[] pendingActions;
	public static Hand lastMove;

	public static int multiplier;
	public static int baseScore;

	public static GameView view;

	public static int phase;

	/**
	 * A step that returns without calling setPhase is retried on the next call, which is how
	 * waiting for bids or plays works.
	 */
	public static void run() {
		switch (phase) {
		case 0:
			dealTiles();
			break;
		case 1:
			bidFirst();
			break;
		case 2:
			bidSecond();
			break;
		case 3:
			bidThird();
			break;
		case 4:
			rollStartSeat();
			break;
		case 5:
			proposeAction();
			break;
		case 6:
			applyAction();
			break;
		case 7:
			checkAndFinish();
			break;
		case 8:
			advanceSeat();
			break;
		case 9:
			startRound();
			break;
		case 10:
			clearRound();
		default:
			break;
		}
	}
	
	public static void setView(GameView v) {
		view = v;
	}
	
	public static void resetGame() {
		players = new Player[3];
		players[0] = new LocalPlayer();
		players[1] = new ComputerPlayer();
		players[2] = new ComputerPlayer();
		reserveTiles = new int[3];
		scores = new int[3];
		topScore = 0;
		pendingActions = new Hand[3];
		lastMove = null;
		multiplier = 0;
		turnSeat = 0;
		baseScore = 0;
		landlordSeat = -1;
		startSeat = 0;
		// Phase 4 rolls the start seat, then phase 0 deals.
		phase = 4;
	}

	public static void setPhase(int p) {
		phase = p;
	}


	public static void dealTiles() {
		int i;
		int index1;
		int index2;
		int[] tiles = new int[54];
		int temp;

		for (i = 0; i < 54; i++) {
			tiles[i] = i;
		}

		for (i = 0; i < 200; i++) {
			index1 = GameUtil.randomInt(54);
			index2 = GameUtil.randomInt(54);
			temp = tiles[index1];
			tiles[index1] = tiles[index2];
			tiles[index2] = temp;
		}

		// Tiles 0 to 50 go round-robin, seventeen to each seat; the last three are kept for the
		// landlord.
		for (i = 0; i < 51; i++) {
			players[i % 3].addTile(tiles[i]);
		}

		System.arraycopy(tiles, 51, reserveTiles, 0, 3);
		setPhase(1);
		view.notifyTurn(0);
	}
	
	public static void rollStartSeat() {
		startSeat = GameUtil.randomInt(6);
		setPhase(0);
	}

	public static void bidFirst() {
		currentSeat = startSeat % 3;

		
		scores[currentSeat] = players[currentSeat].bid();
		// A negative bid means no answer yet; the phase is unchanged, so the same seat is asked
		// again.
		if (scores[currentSeat] < 0) {
			return;
		} else {
			topScore = scores[currentSeat];
		}

		if (topScore == 3) {
			landlordSeat = currentSeat;
			setPhase(9);
		} else {
			setPhase(2);
		}
		view.notifyTurn(1);
	}
	
	public static void bidSecond() {
		currentSeat = (startSeat + 1) % 3;

		
		scores[currentSeat] = players[currentSeat].bid();
		if (scores[currentSeat] < 0) {
			return;
		} else if (scores[currentSeat] > topScore) {
			topScore = scores[currentSeat];
			if (topScore == 3) {
				landlordSeat = currentSeat;
				setPhase(9);
			} else {
				setPhase(3);
			}
		} else {
			// A bid that does not beat topScore is recorded as zero.
			scores[currentSeat] = 0;
			setPhase(3);
		}
		view.notifyTurn(2);
	}

	public static void bidThird() {
		currentSeat = (startSeat + 2) % 3;

		
		scores[currentSeat] = players[currentSeat].bid();
		if (scores[currentSeat] < 0) {
			return;
		} else if (scores[currentSeat] > topScore) {
			topScore = scores[currentSeat];
			landlordSeat = currentSeat;
			setPhase(9);
		} else {
			scores[currentSeat] = 0;

			if (topScore == 0) {
				// no seat scored: start over
				resetGame();
			} else {
				int i = 0;

				// Otherwise the lowest seat index still holding topScore becomes landlord: with
				// seat 1 first bidding 2, seat 2 bidding 1 and seat 0 bidding 2, only scores[1]
				// keeps 2.
				for (int length = scores.length; i < length; i++) {
					if (scores[i] == topScore) {
						landlordSeat = i;
						setPhase(9);
						return;
					}
				}
			}
		}
		view.notifyTurn(3);
	}

	/**
	 * The landlord gets BasicStrategy, the seat one index above gets AggressiveStrategy and the
	 * one above that CautiousStrategy; each strategy's first argument is the seat one index below
	 * its own.
	 */
	public static void startRound() {
		if (landlordSeat == 0) {
			players[0].rules = new BasicStrategy(players[2], players[1]);
			players[0].turnCount = 1;
			players[1].rules = new AggressiveStrategy(players[0], players[2]);
			players[2].rules = new CautiousStrategy(players[1], players[0]);
			turnSeat = 0;
		} else if (landlordSeat == 1) {
			players[1].rules = new BasicStrategy(players[0], players[2]);
			players[1].turnCount = 1;
			players[2].rules = new AggressiveStrategy(players[1], players[0]);
			players[0].rules = new CautiousStrategy(players[2], players[1]);
			turnSeat = 1;
		} else if (landlordSeat == 2) {
			players[2].rules = new BasicStrategy(players[1], players[0]);
			players[2].turnCount = 1;
			players[0].rules = new AggressiveStrategy(players[2], players[1]);
			players[1].rules = new CautiousStrategy(players[0], players[2]);
			turnSeat = 2;
		}

		// The winning bid becomes the base score, and the landlord takes the three reserved tiles.
		baseScore = topScore;
		multiplier = 1;
		players[landlordSeat].addTile(reserveTiles[0]);
		players[landlordSeat].addTile(reserveTiles[1]);
		players[landlordSeat].addTile(reserveTiles[2]);
		setPhase(5);
		view.notifyTurn(4);
	}

	public static void proposeAction() {
		// The last meld is back with its owner, so every other seat passed and the table is
		// cleared.
		if (lastMove != null && lastMove.owner == players[turnSeat]) {
			setPhase(10);
			return;
		}

		pendingActions[turnSeat] = players[turnSeat].playHand(lastMove);

		if (pendingActions[turnSeat] == null) {
			// No play chosen yet; stay in phase 5 and ask again.
			return;
		}

		// Kind 100 moves on without replacing lastMove, so the next seat still has to beat the
		// earlier meld.
		if (pendingActions[turnSeat].kind != 100) {
			lastMove = pendingActions[turnSeat];
			setPhase(6);
		} else {
			setPhase(6);
		}
	}

	public static void clearRound() {
		lastMove = null;
		pendingActions = new Hand[3];
		setPhase(5);
	}

	public static void applyAction() {
		view.showDiscard(pendingActions[turnSeat].kind);

		if (pendingActions[turnSeat].kind == 9 || pendingActions[turnSeat].kind == 10) {
			multiplier *= 2;
		}

		setPhase(7);
	}

	public static void checkAndFinish() {
		// An empty hand wins; the phase stays at 7, so play goes no further.
		if (players[turnSeat].isEmpty()) {
			view.showWinner(turnSeat);
			return;
		} else {
			setPhase(8);
		}
	}

	public static void advanceSeat() {
		turnSeat = (turnSeat + 1) % 3;
		setPhase(5);
	}
}
