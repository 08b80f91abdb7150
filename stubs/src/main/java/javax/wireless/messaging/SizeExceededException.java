/*
 * Stand-in for JSR-205's javax.wireless.messaging.SizeExceededException.
 */
package javax.wireless.messaging;

import java.io.IOException;

/**
 * An IOException carrying the given reason.
 */
public class SizeExceededException extends IOException {
	private static final long serialVersionUID = 1L;

	public SizeExceededException(String reason) {
		super(reason);
	}
}
