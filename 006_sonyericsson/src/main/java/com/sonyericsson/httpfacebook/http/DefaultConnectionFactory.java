package com.sonyericsson.httpfacebook.http;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

/**
 * Default connection factory used by HttpUtil: it simply returns the
 * regular Connector connections.
 */
public class DefaultConnectionFactory implements ConnectionFactory {

    /**
     * @see ConnectionFactory#open(String)
     */
    public Connection open(final String url) throws IOException {
        // Passes the URL straight to Connector, so the supported schemes and thrown exceptions are
        // those of the platform.
        return Connector.open(url);
    }
}
