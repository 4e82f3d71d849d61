/*
 * Launches the phone with no scenario and expects the MIDlet to end without a GameCanvas.
 */
package exterior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void withoutThePayloadTheProtectionEndsTheMIDlet() throws Throwable {
		assertEquals("ended, no GameCanvas", Phone.run(null));
	}
}
