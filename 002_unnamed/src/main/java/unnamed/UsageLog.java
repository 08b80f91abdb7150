package unnamed;

/**
 * Time of the last exchange that the server answered; reset after every HTTP 200.
 */
public final class UsageLog {
	private static long lastAnswer;

	public static void reset() {
		lastAnswer = System.currentTimeMillis();
	}
}
