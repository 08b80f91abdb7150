/*
 * Stand-in for JSR-75's javax.microedition.pim.PIMException (microemu-jsr-75 has only the file API).
 */
package javax.microedition.pim;

public class PIMException extends Exception {
	private static final long serialVersionUID = 1L;

	public PIMException(String reason) {
		super(reason);
	}
}
