package com.sonyericsson.httpfacebook.http;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Factory interface for creating HTTP connections.
 *
 */
public interface ConnectionFactory {
    /**
     * Creates a connection.
     *
     * @param url The url to connect to
     * @return The new connection
     *
     * @throws IOException Thrown if the connection could not be opened
     */
    Connection open(String url) throws IOException;
}
