/*
 * Runs ExampleGameActivity under Robolectric with sdk.server pointed at the server's host. It
 * captures System.out while pumping the main looper until the game prints an init line or 10
 * seconds pass. It then prints the captured init lines and the class of the first activity the
 * game started, and passes only if InitSuccess(1) was printed.
 */
package com.example.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.evmelor.SdkTestSupport;

/**
 * The start: runs the example game under Robolectric (the SDK's host here) against the
 * stand-in platform server, and prints what the game printed and the screen the SDK opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameStart extends SdkTestSupport {

	@Before
	public void pointAtServer() {
		// Set before each test, before the activity is built, so it is already in place when the
		// game starts.
		System.setProperty("sdk.server", server.host());
	}

	@Test
	public void runExampleGame() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, and UTF-8 matches the decoding
		// below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		ExampleGameActivity game;
		try {
			game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			long end = System.currentTimeMillis() + 10000;
			// "Init" matches both InitSuccess and InitFail, so the loop ends on either; each pass
			// runs the posted main-thread work and sleeps 10 ms to give background replies time.
			while (!printed.toString("UTF-8").contains("Init") && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			// Restored in finally so that later output and failure messages reach the real
			// console.
			System.setOut(console);
		}
		for (String line : printed.toString("UTF-8").split("\n")) {
			if (line.startsWith("InitSuccess") || line.startsWith("InitFail")) {
				System.out.println("example game printed: " + line);
			}
		}
		// Null when the game started nothing.
		Intent next = shadowOf(game).getNextStartedActivity();
		System.out.println("SDK opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
		// Only InitSuccess(1) passes; an InitFail line is printed above but fails the test.
		assertTrue(printed.toString("UTF-8").contains("InitSuccess(1)"));
	}
}
