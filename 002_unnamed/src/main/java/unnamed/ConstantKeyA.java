/*
 * getKey returns newKeyA's single element, "k"; create just constructs a new instance.
 */
package unnamed;

public final class ConstantKeyA extends ConstantBase {
	private static final String[] newKeyA = { "k" };

	public static String getKey() {
		return newKeyA[0];
	}

	public static ConstantKeyA create() {
		return new ConstantKeyA();
	}
}
