package com.sonyericsson.httpfacebook.service.transfer;

/**
 * A listener for HTTP request progress notification
 * (i.e. when some bytes are transferred).
 *
 */
public interface TransferRequestProgressListener {
    /**
     * Called when some bytes are transferred.
     */
    void requestProgressNotify();
}
