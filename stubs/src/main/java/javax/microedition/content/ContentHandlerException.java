/*
 * Stand-in for JSR-211 (CHAPI) javax.microedition.content.ContentHandlerException, which the host lacks.
 */
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {
	public ContentHandlerException(String reason) {
		super(reason);
	}
}
