/*
 * getKey returns the value of newKeyF, "s"; create just constructs a new instance.
 */
package unnamed;

public final class ConstantKeyC extends ConstantBase {
	private static final String[] newKeyE = { "t", "r", "x", "y" };
	private static final String newKeyF = "s";

	public static String getKey() {
		return newKeyF;
	}

	public static ConstantKeyC create() {
		return new ConstantKeyC();
	}

}
