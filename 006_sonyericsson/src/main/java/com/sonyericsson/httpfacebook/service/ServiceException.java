package com.sonyericsson.httpfacebook.service;

/**
 * This exception could be used to supply a failure result code for an
 * asynchronous service operation.
 */
public class ServiceException extends Exception {
    private int result;

    /**
     * Creates a ServiceException.
     *
     * @param result The result code
     */
    public ServiceException(int result) {
        // Stored as given without a range check, so Result.toString throws for values outside 0 to
        // 12.
        this.result = result;
    }

    /**
     * Returns the result code provided in the constructor.
     *
     * @return The result code
     */
    public int getResult() {
        return result;
    }
}
