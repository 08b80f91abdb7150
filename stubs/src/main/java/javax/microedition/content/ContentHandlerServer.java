/*
 * Stand-in for JSR-211 (CHAPI) javax.microedition.content.ContentHandlerServer, which the host lacks: the handler
 * a MIDlet of the running suite registers (JAD attribute MicroEdition-Handler-<n>), told of invocations of its ID.
 */
package javax.microedition.content;

public interface ContentHandlerServer extends ContentHandler {
	void setListener(RequestListener listener);

	Invocation getRequest(boolean wait);

	boolean finish(Invocation invocation, int status);
}
