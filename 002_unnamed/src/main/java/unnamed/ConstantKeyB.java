/*
 * getKey returns the literal "b"; create just constructs a new instance.
 */
package unnamed;

public final class ConstantKeyB extends ConstantBase {
	private static final String[] oldKeyC = { "k" };

	public static String getKey() {
		return "b";
	}

	public static ConstantKeyB create() {
		return new ConstantKeyB();
	}

}
