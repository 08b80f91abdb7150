/*
 * Probes a local server address over HTTPS or plain HTTP on a background thread and hands at most
 * one DetectResult to the handler given at construction. run picks the probe from the secure flag.
 * Each probe arms a 30-second timer whose task holds this detector, then turns the way the request
 * ended into a byte code. handleMessage with status 300 acts as the fallback path. Both paths must
 * pass claim, so whichever arrives first dispatches and the other is dropped.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ApDetector implements Runnable, MessageHandler {
    private Dispatcher dispatcher = new Dispatcher();
    private boolean secure;
    /**
     * Set by the first claim and never cleared, so a detector dispatches at most one result in its
     * lifetime.
     */
    private boolean done;

    public ApDetector(MessageHandler handler, boolean secure) {
        this.dispatcher.addListener(handler);
        this.secure = secure;
    }

    public final void run() {
        try {
            if(this.secure) {
                this.probeSecure();
            } else {
                this.probePlain();
            }
        } catch (RuntimeException e) {
            // The exception is only logged; this path dispatches no result.
            Log.errorThrowable("APDetector.run()", e);
        }

    }

    private void probeSecure() {
        Timer timer = new Timer();
        timer.schedule(new TimedDispatchTask(this), 30000L);
        HttpConnection connection = null;
        // Status 100 and kind 1 by default; a SecurityException drops kind to 0 and leaves the
        // code at 100.
        DetectResult result = new DetectResult(100, 1, null);
        int code = 100;

        try {
            connection = (HttpConnection)Connector.open(ServerConfig.getLocalBaseUrlFor(true));
            connection.setRequestProperty("User-Agent", ServerConfig.getPlatform());
            // The response code is ignored; getting past this line without an exception is what
            // yields code 102.
            connection.getResponseCode();
            code = 102;
        } catch (IOException e) {
            code = 101;
        } catch (SecurityException e) {
            result.kind = 0;
        }

        // Example: an IOException while opening leaves code 101, so the result is status 100, kind
        // 1, value Byte 101.
        result.value = new Byte((byte)code);
        timer.cancel();
        if(connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                Log.errorThrowable("APDetector.closeCon", e);
            }
        }

        if(this.claim()) {
            this.dispatcher.handleMessage(result);
        }

    }

    private void probePlain() {
        int code = 100;
        Timer timer = new Timer();
        timer.schedule(new TimedDispatchTask(this), 30000L);
        HttpConnection connection = null;
        DetectResult result = new DetectResult(100, 1, null);

        try {
            connection = (HttpConnection)Connector.open(ServerConfig.getLocalBaseUrlFor(false));
            connection.setRequestProperty("User-Agent", ServerConfig.getPlatform());
            connection.getResponseCode();
            // Here a completed request gives 101 and a failure gives 102, the reverse of the
            // secure probe.
            code = 101;
        } catch (ConnectionNotFoundException e) {
            code = 102;
        } catch (IOException e) {
            code = 102;
        } catch (SecurityException e) {
            result = new DetectResult(100, 0, null);
        }

        result.value = new Byte((byte)code);
        timer.cancel();
        if(connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                Log.errorThrowable("APDetector.closeCon", e);
            }
        }

        if(this.claim()) {
            this.dispatcher.handleMessage(result);
        }

    }

    /**
     * Synchronized because the probe thread and the timer's thread can both call it; only the
     * first caller gets true.
     */
    private synchronized boolean claim() {
        boolean first = !this.done;
        this.done = true;
        return first;
    }

    public final void handleMessage(DetectResult message) {
        // Dispatches a fallback result once, if no probe result was dispatched yet
        if(message.status == 300 && this.claim()) {
            // Uses the code each probe assigns on an I/O failure: 101 when secure, 102 otherwise.
            int code = this.secure ? 101 : 102;
            DetectResult result = new DetectResult(100, 1, new Byte((byte)code));
            this.dispatcher.handleMessage(result);
        }

    }
}
