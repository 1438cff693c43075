/*
 * postRequest and postFile both funnel into send, which makes one POST per call, rewrites the URL
 * through resolve and turns the outcome into a Response. That Response carries the body text for
 * HTTP 200 and is an error Response otherwise. Listeners must move to the main thread themselves
 * before touching views, as RegisterActivity does with a Handler. Utils also calls resolve and
 * read directly to fetch a web page.
 */
package com.gartemex.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Sends a request to the backend off the main thread and hands the answer to the listener on that
 * thread. The system property gartemex.server (e.g. http://127.0.0.1:8080), when set, replaces the
 * scheme, host and port of every URL; the path stays.
 */
public class ServerRequest {

    public static final String SERVER_SETTING = "gartemex.server";

    public static void postRequest(final String url, final JSONObject body, final ResponseListener listener, final int requestCode) {
        // String.valueOf turns a null body into the text null rather than throwing, and that text
        // is what gets sent.
        send(url, "application/json; charset=utf-8", String.valueOf(body).getBytes(), listener, requestCode);
    }

    public static void postFile(final String url, final File file, final ResponseListener listener, final int requestCode) {
        try {
            // The whole file is read into memory first. If reading fails, the listener gets an
            // error Response at once on the calling thread and no request is made.
            send(url, "image/jpeg", Files.readAllBytes(file.toPath()), listener, requestCode);
        } catch (Exception e) {
            listener.onResponse(new Response(e.getMessage(), true), requestCode);
        }
    }

    /**
     * Keeps the given URL's path and query, since getFile includes both, and takes the scheme,
     * host and port from the setting. A setting with no port gives -1, so the rebuilt URL uses the
     * scheme's default port. An unset or empty property, or a URL that won't parse, returns the
     * input unchanged.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        try {
            URL given = new URL(url);
            URL target = new URL(server);
            return new URL(target.getProtocol(), target.getHost(), target.getPort(), given.getFile()).toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Reads the whole body and decodes it as UTF-8. getInputStream throws for 4xx and 5xx
     * statuses, so send calls this only after a 200.
     */
    public static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void send(final String url, final String contentType, final byte[] body, final ResponseListener listener, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    int code = connection.getResponseCode();
                    // Only 200 counts as success; any other code, 201 or 204 included, reaches the
                    // listener as an error that carries the code.
                    if (code == HttpURLConnection.HTTP_OK) {
                        response = new Response(read(connection));
                    } else {
                        response = new Response("Server error " + code, true);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    response = new Response("Unable to reach the server: " + e.getMessage(), true);
                }
                // Runs once per call on this worker thread, for success and failure alike.
                listener.onResponse(response, requestCode);
            }
        }).start();
    }
}
