/*
 * Stand-in for JSR-211 (CHAPI) javax.microedition.content.Invocation, which the host lacks: what to launch.
 */
package javax.microedition.content;

import java.util.Arrays;

/**
 * Unlike the JSR-211 Invocation, only the ID can be read back in this stub.
 */
public class Invocation {
	public static final int OK = 5;

	private String id;
	private String action;
	private String url;
	private String[] args = new String[0];
	private boolean responseRequired;

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setArgs(String[] args) {
		this.args = args == null ? new String[0] : args;
	}

	public void setResponseRequired(boolean responseRequired) {
		this.responseRequired = responseRequired;
	}

	public String toString() {
		return "id=" + id + " action=" + action + " url=" + url + " args=" + Arrays.toString(args)
				+ " responseRequired=" + responseRequired;
	}
}
