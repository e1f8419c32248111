/*
 * Sends a string body as a UTF-8 form-encoded HTTP POST to a configurable URL and reports the
 * outcome as a shared success or failure response. The URL must be set, by constructor or setURL,
 * before openConnection is called. The connection and last status code are kept in fields
 * inherited from HTTPConnectable.
 */
package com.draratro.network;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HTTPPostConnectable extends HTTPConnectable {
    private String url;

    public HTTPPostConnectable() {}

    public HTTPPostConnectable(String url) {
        this.url = url;
    }

    public void setURL(String val) {
        url = val;
    }

    public String getURL() {
        return url;
    }

    @Override
    public CodeMessageResponse openConnection (String body) {
        // Success stays the result only if the POST completes and the server answers 200; any
        // other status, even 201 or 204, yields failure.
        CodeMessageResponse response = Connectable.DEFAULT_CONNECTION_SUCCESS;
        OutputStreamWriter osw = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Length is counted in UTF-8 bytes, not characters, so a body of "é" sends 2, not 1; a
            // null body throws here and is reported as failure.
            connection.setRequestProperty("Content-Length", Integer.toString(body.getBytes(StandardCharsets.UTF_8).length));
            osw = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
            osw.write(body);
            osw.flush();
            osw.close();
            // Nulling after the close keeps the finally block from closing the writer a second
            // time; it closes there only when an error struck mid-write.
            osw = null;
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                response = Connectable.DEFAULT_CONNECTION_FAILED;
            }
        } catch(Exception e) {
            // A null or malformed URL fails before a connection exists, so the check guards the
            // disconnect; responseCode then keeps its earlier value.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            response = Connectable.DEFAULT_CONNECTION_FAILED;
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception e) {}
            }
        }

        return response;
   }

}
