/*
 * Stand-in for JSR-211 (CHAPI) javax.microedition.content.ContentHandler, which the host lacks: a registered handler.
 */
package javax.microedition.content;

public interface ContentHandler {
}
