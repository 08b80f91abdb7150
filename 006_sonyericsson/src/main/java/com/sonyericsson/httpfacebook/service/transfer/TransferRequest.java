package com.sonyericsson.httpfacebook.service.transfer;

import com.sonyericsson.httpfacebook.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A subclass of HttpRequest that handles progress reporting and canceling
 * of the transfer.
 *
 */
public abstract class TransferRequest extends HttpRequest {
    /** The default buffer size used when copying from/to streams. */
    public static final int DEFAULT_BUFSIZE = 1024;

    private int bufSize;

    /**
     * The TransferRequestProgressListener for this transfer request.
     */
    protected TransferRequestProgressListener listener;

    /**
     * Whether or not this transfer request has been cancelled.
     */
    protected boolean cancelled;

    /**
     * The number of transferred bytes.
     */
    protected int nrTransferredBytes;

    /**
     * The number of transferred bytes between progress notifications.
     */
    protected int progressInterval;

    private boolean completed;

    /**
     * Creates a transfer request.
     *
     * @param method The HTTP method to use
     * @param url The HTTP url to use
     * @param headers Optional headers, or null if no headers
     * @param bufSize Size of buffers used from reading/writing
     */
    protected TransferRequest(String method, String url, Hashtable headers,
            int bufSize) {
        super(method, url, headers);
        // Used as the copy buffer length; it must be positive, since a zero-length buffer makes
        // the first read return 0 and end the copy at once.
        this.bufSize = bufSize;
    }

    /**
     * Adds a TransferRequestProgressListener to the transfer request.
     *
     * @param listener The TransferRequestProgressListener to add
     * @param progressInterval The number of transferred bytes between
     * progress notifications
     */
    public void setTransferRequestProgressListener(
            TransferRequestProgressListener listener,
            int progressInterval) {
        this.listener = listener;
        this.progressInterval = progressInterval;
    }

    /**
     * Cancels this transfer request. Copying stops before the next
     * read and no further progress notifications are sent.
     * If the transfer has already finished, this call has no effect.
     */
    public void cancel() {
        // Once copyStream has completed, the flag is no longer set, so isCancelled stays false for
        // a finished transfer.
        if (!completed) {
            cancelled = true;
        }
    }

    /**
     * Returns whether this transfer request has been cancelled.
     *
     * @return Whether or not this transfer request has been cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Returns the number of bytes transferred in this transfer request.
     *
     * @return The number of transferred bytes
     */
    public int getNrTransferredBytes() {
        return nrTransferredBytes;
    }

    /**
     * Copies a stream.
     *
     * @param is The input stream
     * @param os The output stream
     *
     * @throws IOException Thrown if the copying fails
     */
    protected void copyStream(InputStream is, OutputStream os)
            throws IOException {
        // Counting restarts at 0 on each call. Example with progressInterval 1000 and bufSize
        // 1024: reads end at 1024 and 2048, each crossing the next threshold (1000, then 2000),
        // giving one notification per read. A single read crossing several thresholds still
        // notifies only once.
        int nrBytes = 0;
        byte[] bytes = new byte[bufSize];
        // With progressInterval 0 every read sends a notification.
        int nextProgressNotify = progressInterval;
        nrTransferredBytes = 0;
        while (!cancelled) {
            // A read of 0 bytes ends the copy just like -1.
            if ((nrBytes = is.read(bytes)) <= 0) {
                break;
            }
            os.write(bytes, 0, nrBytes);
            nrTransferredBytes += nrBytes;
            if (listener != null) {
                if (nrTransferredBytes >= nextProgressNotify) {
                    listener.requestProgressNotify();
                    nextProgressNotify += progressInterval;
                }
            }
        }

        // A cancelled copy stays uncompleted, so a later cancel call still sets the flag.
        if (!cancelled) {
            /* only set completed flag if we got gracefully here */
            completed = true;
        }
    }
}
