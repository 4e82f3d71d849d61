/*
 * Screen lifecycle that GameCanvas drives: init, per-frame update, pause, dispose.
 */
package com.mobile.tool;

public interface GameState {
	public void init();
	public void update(int key, int pressedKey);
	public void pause();
	public void dispose();
}
