// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.console;

public class Log {
	public static void info(String message) {
		System.out.println("[Log] " + message);
	}

	public static void info(Throwable throwable) {
		System.out.println("[Log] " + throwable);
	}
}
