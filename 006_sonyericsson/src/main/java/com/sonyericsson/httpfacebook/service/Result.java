package com.sonyericsson.httpfacebook.service;

/**
 * Result codes used by the service framework.
 */
public abstract class Result {
    /** An Integer of the result code. */
    public static final String ATTR_RESULT = "result";
    /** Operation was successful. */
    public static final int OK = 0;
    /** Operation was cancelled. */
    public static final int CANCELLED = 1;
    /**
     * Operation failed due to invalid request (for example geolocation
     * out of bounds).
     */
    public static final int INVALID_REQUEST = 2;
    /** Operation failed due to feature not supported. */
    public static final int NOT_SUPPORTED = 3;
    /** Operation failed due to mandatory information missing. */
    public static final int MANDATORY_INFORMATION_MISSING = 4;
    /** Operation failed due to not being authorized. */
    public static final int NOT_AUTHORIZED = 5;
    /**
     * Operation failed due to the service being unavailable
     * (for example login server or upload server down).
     */
    public static final int SERVICE_UNAVAILABLE = 6;
    /** Operation failed due to some other service error (for example invalid photo). */
    public static final int SERVICE_ERROR = 7;
    /** Operation failed due to communication error. */
    public static final int COMMUNICATION_ERROR = 8;
    /** Operation failed due to an error in this application. */
    public static final int APPLICATION_ERROR = 9;
    /** Operation failed due to filesystem full. */
    public static final int FILESYSTEM_FULL = 10;
    /** Operation failed because some limit was exceeded. */
    public static final int LIMIT_EXCEEDED = 11;
    /** Operation failed due to unknown error. */
    public static final int UNKNOWN_ERROR = 12;

    /**
     * Indexed by result code, so the order must match the constants above: entry 0 is OK and entry
     * 12 is UNKNOWN_ERROR. A new code needs its string at the same index.
     */
    private static final String[] resultStrings = {
        "ok",
        "cancelled",
        "invalid request",
        "not supported",
        "mandatory information missing",
        "not authorized",
        "service unavailable",
        "service error",
        "communication error",
        "application error",
        "filesystem full",
        "limit exceeded",
        "unknown error"
    };

    /**
     * Returns a String representation of the specified result code.
     *
     * @param result The result code
     * @return The String representation of the result code
     */
    public static String toString(int result) {
        // Only 0 to 12 are valid; any other value throws ArrayIndexOutOfBoundsException rather
        // than returning a default.
        return resultStrings[result];
    }
}
