/*
 * Stand-in for JSR-256's LimitCondition: a channel's value compared with a limit by "eq", "gt", "ge", "lt" or "le".
 */
package javax.microedition.sensor;

public final class LimitCondition implements Condition {
	private final double limit;
	private final String operator;

	public LimitCondition(double limit, String operator) {
		this.limit = limit;
		this.operator = operator;
	}

	public boolean isMet(double value) {
		int c = Double.compare(value, limit);
		switch (operator) {
		case "eq":
			return c == 0;
		case "gt":
			return c > 0;
		case "ge":
			return c >= 0;
		case "lt":
			return c < 0;
		case "le":
			return c <= 0;
		default:
			return false;
		}
	}
}
