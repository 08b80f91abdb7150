package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.walkmate.Logger;

/**
 * Tool class that translates a Facebook error code to a Web Album error code.
 * 
 */
public class FacebookErrors {

    /**
     * Translates a Facebook error code to a Web Album error code.
     * 
     * @param facebookErrorCode
     *            Error code as returned within the response from Facebook
     * @return Corresponding Web Album error code mapping to the passed Facebook
     *         error code
     */
    public static int getWebAlbumErrorCode(String facebookErrorCode) {

        // Result for any code not listed below.
        int errorMsg = 12;
        // -1 matches no case. A null or non-numeric code therefore throws NumberFormatException,
        // which is logged, and then falls through to the default, giving 12.
        int errorInt = -1;
        try {
            errorInt = Integer.parseInt(facebookErrorCode);
        } catch (NumberFormatException nfe) {
            Logger
                    .printOut("[WALKMATE]: NumberFormatException trying to parse passed error code "
                            + facebookErrorCode + ": " + nfe.getMessage());
        }

        // Example: "102" parses to 102 and maps to 5, "2" maps to 6, "324" maps to 2, and "999" or
        // "abc" stay at 12.
        switch (errorInt) {
        case 200:
        case 400:
        case 401:
        case 4:
        case 5:
        case 102:
            errorMsg = 5;
            break;

        case 2:
            errorMsg = 6;
            break;

        case 324:
        case 8:
        case 120:
        case 121:
        case 13:
        case 3:
        case 100:
        case 101:
        case 325:
        case 103:
        case 104:
        case 221:
            errorMsg = 2;
            break;

        default: {
            // unknown codes keep the unspecified error
            Logger.printOut("[WALKMATE]: Unknown error in response from Facebook.");
            break;
        }
        }

        return errorMsg;
    }

}
