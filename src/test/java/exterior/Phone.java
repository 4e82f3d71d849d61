/*
 * Runs one scenario per emulator launch. run passes the scenario name and a one-slot result queue
 * to TestMIDlet through system properties. It then starts MicroEmulator headless on a 240 by 320
 * device, with the test and main classes on the app classpath, and waits for the result.
 */
package exterior;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.microemu.app.Headless;

/** JUnit's side of the phone: runs TestMIDlet in MicroEmulator, headless, and waits for what it reports. */
public final class Phone {

	public static Object run(String scenario) throws Throwable {
		BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
		System.getProperties().put("phone.results", results);
		if (scenario == null)
			System.clearProperty("phone.scenario");
		else
			System.setProperty("phone.scenario", scenario);
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--quiet", "--resizableDevice", "240", "320", "--appclasspath",
				"target/test-classes" + File.pathSeparator + "target/classes", "exterior.TestMIDlet" });
		// poll gives null after 120 seconds without a result, which the two-argument run reports
		// as unfinished. A Throwable result is rethrown in the JUnit thread.
		Object result = results.poll(120, TimeUnit.SECONDS);
		if (result instanceof Throwable)
			throw (Throwable) result;
		return result;
	}

	public static void run(Class<?> test, String scenario) throws Throwable {
		// Scenarios are named class#method, and they put "ok" in the queue when they finish.
		if (!"ok".equals(run(test.getName() + "#" + scenario)))
			throw new AssertionError("the scenario " + scenario + " did not finish");
	}
}
