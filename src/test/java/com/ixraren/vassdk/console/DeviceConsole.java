/*
 * Runs one of two example activities under Robolectric with native graphics, against a
 * BackendServer started first, then reads commands from stdin one per line and drives a Device
 * with them. Every line goes through the same cycle: echo it, dispatch on its first word, print
 * any exception instead of stopping, settle the device, then print the screen. The loop ends on
 * quit, at end of input, or when the app has no top activity left, and the server is stopped after
 * the loop.
 */
package com.ixraren.vassdk.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The program's start (see README): the backend stand-in on a free loopback port, then the example app chosen by
 * {@code -Dconsole.app=example|plug}, driven by commands read from stdin, one a line:
 * {@code tap <text, id name or image>}, {@code type <id name> <text>}, {@code back}, {@code shot <file.png>},
 * {@code network off|on} (the device's connection), {@code wait <seconds>} (time passes, e.g. for a poll),
 * {@code quit}.
 * After each command the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceConsole {

	/**
	 * The suppression covers the unchecked cast of the Class.forName result to an Activity class
	 * below.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void run() throws Exception {
		BackendServer server = BackendServer.start();
		Device device = new Device();
		// Any value other than "plug" selects the SDK example activity.
		String app = System.getProperty("console.app", "example");
		String cls = "plug".equals(app) ? "com.ixraren.vassdk.plug.example.MainActivity"
				: "com.ixraren.vassdk.example.PptvVasSDKExampleActivity";
		if ("plug".equals(app)) {
			// The plug server is installed unless the system property console.noserver is set to
			// "true".
			device.installPlugServer(!Boolean.getBoolean("console.noserver"));
		}
		device.launch((Class<? extends Activity>) Class.forName(cls));
		device.settle();
		System.out.print(device.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Holds the connection saved by the first network command, so "network on" can restore it
		// after "network off" has set the active network to null.
		NetworkInfo online = null;
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// Splits into at most three parts so the text for type keeps its spaces. Tap uses the
			// whole line after its first four characters, so "tap Start game" taps "Start game".
			String[] parts = line.split("\\s+", 3);
			try {
				if (parts[0].equals("quit")) {
					break;
				} else if (parts[0].equals("tap") && parts.length > 1) {
					device.tap(line.substring(4).trim());
				} else if (parts[0].equals("type") && parts.length > 1) {
					device.type(parts[1], parts.length > 2 ? parts[2] : "");
				} else if (parts[0].equals("back")) {
					device.back();
				} else if (parts[0].equals("shot") && parts.length > 1) {
					device.shot(parts[1]);
					System.out.println("wrote " + parts[1]);
				} else if (parts[0].equals("wait") && parts.length > 1) {
					// Fractional seconds are allowed: "wait 1.5" gives until = now + 1500 ms, and
					// the device settles repeatedly until the wall clock passes it.
					long until = System.currentTimeMillis() + (long) (Double.parseDouble(parts[1]) * 1000);
					while (System.currentTimeMillis() < until) {
						device.settle();
					}
				} else if (parts[0].equals("network") && parts.length > 1) {
					ConnectivityManager cm = (ConnectivityManager) device.top().getSystemService(Context.CONNECTIVITY_SERVICE);
					// The connection is captured only once, because after "off"
					// getActiveNetworkInfo would return the null that was set.
					online = online != null ? online : cm.getActiveNetworkInfo();
					shadowOf(cm).setActiveNetworkInfo(parts[1].equals("off") ? null : online);
				} else {
					System.out.println("commands: tap <text, id name or image> | type <id name> <text> | back | shot <file.png>"
							+ " | network off|on | wait <seconds> | quit");
				}
			} catch (Exception e) {
				// A failing command prints with a "! " prefix and the loop goes on to the next
				// line.
				System.out.println("! " + e);
			}
			device.settle();
			// A null top means the last activity has finished, for example after choosing exit in
			// a dialog.
			if (device.top() == null) {
				System.out.println("(the app has ended)");
				break;
			}
			System.out.print(device.screen());
		}
		server.stop();
	}
}
