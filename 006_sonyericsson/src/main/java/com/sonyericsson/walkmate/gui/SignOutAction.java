package com.sonyericsson.walkmate.gui;

import com.sonyericsson.httpfacebook.util.CacheUtil;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.model.datastore.PersonalMessageDatastore;

/**
 * SignOutAction class removes the stored authentication data, the personal message
 * and the image cache.
 */

public class SignOutAction {

    /**
     * Stored authentication data
     */
    private RMSAuth rmsAuth = null;

    private PersonalMessageDatastore personalMessageDatastore;

    /**
     * Deletes the stored auth data, then the personal message, then trims the image cache to 0. An
     * exception stops the remaining steps and is only logged.
     */
    public void handleAction() {
        this.rmsAuth = RMSAuth.getRMSAuth();
        this.personalMessageDatastore = new PersonalMessageDatastore();

        /*
         * Sign-out result code
         */
        int result = 12;

        try {
            // removes the stored Data.
            rmsAuth.delete();
            personalMessageDatastore.delete();
            // Trim the image cache.
            CacheUtil.trimCache(0);

            result = 0;

        } catch (Exception e) {
            Logger.printOut("Exception caught performing Sign out: " + e.getMessage());

        }

    }
}
