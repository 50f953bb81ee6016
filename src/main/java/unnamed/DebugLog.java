package unnamed;

public final class DebugLog {
	DebugLog() {
	}
	public static void print(String text) {
	}
	public static void printf(String message, Object... args) {
		// String.format runs on every call and throws if args don't fit message.
		print(String.format(message, args));
	}
	
}
