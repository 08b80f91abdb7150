/*
 * Stand-in for JSR-211 (CHAPI) javax.microedition.content.ResponseListener, which the host lacks (a type only here).
 */
package javax.microedition.content;

public interface ResponseListener {
}
