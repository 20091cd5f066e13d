/*
 * Performs blocking HTTP requests through HttpURLConnection and reports the outcome as an
 * HttpResponse instead of throwing. Each attempt opens a fresh connection and applies the method,
 * the timeouts, the non-null headers and an optional body. The response body is read only on a 2xx
 * status, and the connection is disconnected after every attempt.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpClient {

    /**
     * Makes up to 1 + retries attempts and returns the first successful one, else the last. A null
     * URL or any failure gives a failed response instead of throwing.
     */
    public HttpResponse request(String url, String method, Map<String, String> headers, byte[] body, int timeoutSeconds, int retries) {
        HttpResponse response = new HttpResponse();
        // A null URL never enters the loop, so it returns the response made above with success
        // false and status 0. With retries 2 there are up to three attempts.
        for (int attempt = 0; attempt <= retries && url != null; attempt++) {
            response = new HttpResponse();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(timeoutSeconds * 1000);
                // Timeouts are given in seconds, so 15 becomes 15000 ms for both connecting and
                // reading.
                connection.setReadTimeout(timeoutSeconds * 1000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                response.status = connection.getResponseCode();
                // A non-2xx answer leaves body null, and the loop goes on; if no attempt succeeds,
                // the last attempt's response is returned.
                response.success = response.status >= 200 && response.status < 300;
                if (response.success) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) data.write(buf, 0, n);
                    }
                    response.body = data.toByteArray();
                    return response;
                }
            } catch (Exception e) {
                // The exception is dropped. The response keeps any status already set, and the
                // next attempt starts.
                String message = "HttpClient.request: " + e;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        return response;
    }
}
