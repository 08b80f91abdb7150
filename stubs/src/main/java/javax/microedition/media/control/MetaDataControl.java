/*
 * Stand-in for JSR-135's javax.microedition.media.control.MetaDataControl, which microemu-midp lacks.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MetaDataControl extends Control {
	String[] getKeys();

	String getKeyValue(String key);
}
