/*
 * Stand-in for JSR-256's Unit: the symbol of a channel's unit.
 */
package javax.microedition.sensor;

public final class Unit {
	private final String symbol;

	Unit(String symbol) {
		this.symbol = symbol;
	}

	public String toString() {
		return symbol;
	}
}
