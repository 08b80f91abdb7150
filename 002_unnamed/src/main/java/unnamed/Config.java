/*
 * Supplies the constant key "g", which RegistrationController sends as the at parameter.
 */
package unnamed;

public final class Config {
	private static final String[] oldKeyA = { "pk", "sc" };

	public static String getKey() {
		return "g";
	}

	public static Config create() {
		return new Config();
	}

}
