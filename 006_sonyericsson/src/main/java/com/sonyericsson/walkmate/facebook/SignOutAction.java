/*
 * Signs out locally: handleAction deletes the stored authentication from RMSAuth, then the
 * personal message datastore, then trims the cache with a limit of 0.
 */
package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.httpfacebook.util.CacheUtil;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.model.datastore.PersonalMessageDatastore;

/**
 * Signs out locally by deleting the stored authentication, the personal
 * messages and the cache.
 * 
 */
public class SignOutAction {
    private RMSAuth rmsAuth;
    private PersonalMessageDatastore personalMessageDatastore;

    public void handleAction() {

        rmsAuth = RMSAuth.getRMSAuth();

        personalMessageDatastore = new PersonalMessageDatastore();

        int result = 12;

        // The three steps run in order in one try block, so an exception from any step is logged
        // and the steps after it are skipped, without reaching the caller.
        try {
            rmsAuth.delete();
            personalMessageDatastore.delete();
            CacheUtil.trimCache(0);
            result = 0;
        } catch (Exception e) {
            Logger
                    .printOut("[WALKMATE]: Exception caught performing Sign out: "
                            + e.getMessage());
        }

    }
}
