package com.draratro.network;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the URL it is given by HTTP GET and reports success only for a 200 reply. Subclasses such
 * as HTTPPostConnectable open the connection their own way and share the rest.
 */
public class HTTPConnectable implements Connectable {
    /**
     * Null while nothing is open; a failed open and closeConnection set it back to null.
     */
    protected HttpURLConnection connection;
    protected int responseCode;

    public HTTPConnectable() {}

    public CodeMessageResponse openConnection (String url) {
        // Success unless the open throws or the reply code is not 200, so a 204 or a 404 is a
        // failure.
        CodeMessageResponse response = Connectable.DEFAULT_CONNECTION_SUCCESS;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // This sends the request and waits for the reply, so an unreachable host throws here.
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                response = Connectable.DEFAULT_CONNECTION_FAILED;
            }
        } catch(Exception e) {
            // Set when the failure comes after openConnection, e.g. in getResponseCode, and null
            // when the URL itself is refused.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            response = Connectable.DEFAULT_CONNECTION_FAILED;
        }

        return response;
    }

    /**
     * Null until a connection is open, and when the reply has no body to read. HttpURLConnection
     * keeps the stream it gave out, so repeated calls give the same stream.
     */
    public InputStream getInputStream() {
        InputStream is = null;
        if (connection != null) {
            try {
                is = connection.getInputStream();
            } catch (Exception e) {}
        }
        return is;
    }

    /**
     * Closes the reply stream and the connection; -100 when nothing is open, -102 when the stream
     * fails to close (the connection is dropped all the same).
     */
    public CodeMessageResponse closeConnection() {
        if (connection == null) {
            return new CodeMessageResponse(CODE_RESPONSE_NOT_OPEN, MESSAGE_RESPONSE_NOT_OPEN);
        }
        CodeMessageResponse response = new CodeMessageResponse(CODE_RESPONSE_SUCCESS, MESSAGE_CLOSE_SUCCESS);
        // Null when the reply has no readable body, e.g. an error code; then only the connection
        // is dropped.
        InputStream is = getInputStream();
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            response = new CodeMessageResponse(CODE_RESPONSE_CLOSE_FAILED, MESSAGE_CLOSE_FAILED);
        }
        connection.disconnect();
        connection = null;
        return response;
    }

    /**
     * Nothing outlives a closed connection, so this is closeConnection.
     */
    public CodeMessageResponse destroyConnection() {
        return closeConnection();
    }
}
