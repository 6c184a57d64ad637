/*
 * Implements HttpBridge on top of HttpURLConnection. execute opens the URL and sets timeouts,
 * redirect following, a fixed User-Agent and the caller's headers. It then writes the optional
 * body and reads the status, body and headers into an HttpResult. A shared instance is exposed,
 * and no state is kept between requests.
 */
package unnamed;

import com.valterel.tube.api.HttpResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class UrlHttpBridge implements com.valterel.tube.api.HttpBridge {
  public static final UrlHttpBridge instance = new UrlHttpBridge();

  public static byte[] readFully(InputStream stream) throws IOException {
    java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
    byte[] chunk = new byte[16 * 1024];
    int read;
    // Reads in 16 KiB chunks and appends each to the buffer until read stops returning data.
    while ((read = stream.read(chunk)) > 0) {
      buffer.write(chunk, 0, read);
    }
    return buffer.toByteArray();
  }

  @Override
  public HttpResult execute(
      String method, String url, java.util.Map<String, java.util.List<String>> headers, byte[] body)
      throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      connection.setConnectTimeout(20_000);
      connection.setReadTimeout(30_000);
      connection.setInstanceFollowRedirects(true);
      connection.setRequestMethod(method);
      // Set before the caller's headers, so a caller-supplied User-Agent replaces it through
      // setRequestProperty.
      connection.setRequestProperty(
          "User-Agent",
          "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0");
      if (headers != null) {
        for (java.util.Map.Entry<String, java.util.List<String>> entry : headers.entrySet()) {
          boolean first = true;
          for (String value : entry.getValue()) {
            // The first value of each header replaces any existing value, and later values are
            // appended. For example, a list of two values sends both, and an empty list sends
            // nothing for that key.
            if (first) {
              connection.setRequestProperty(entry.getKey(), value);
              first = false;
            } else {
              connection.addRequestProperty(entry.getKey(), value);
            }
          }
        }
      }
      if (body != null) {
        connection.setDoOutput(true);
        // Fixed-length streaming sends body.length as the content length, so an empty array still
        // sends a zero-length body.
        connection.setFixedLengthStreamingMode(body.length);
        try (java.io.OutputStream output = connection.getOutputStream()) {
          output.write(body);
        }
      }
      int code = connection.getResponseCode();
      // Status 400 or above reads the error stream, which can be null; in that case responseBody
      // stays empty.
      java.io.InputStream source = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      String responseBody = "";
      if (source != null) {
        try (java.io.InputStream input = source) {
          // Always decoded as UTF-8, whatever charset the response declares.
          responseBody = new String(readFully(input), "UTF-8");
        }
      }
      HashMap<String, java.util.List<String>> responseHeaders = new HashMap<>();
      for (java.util.Map.Entry<String, java.util.List<String>> entry :
          connection.getHeaderFields().entrySet()) {
        // HttpURLConnection reports the status line under a null key, which is left out of the
        // returned headers.
        if (entry.getKey() != null) {
          responseHeaders.put(entry.getKey(), entry.getValue());
        }
      }
      String message = connection.getResponseMessage();
      return new HttpResult(
          code, message != null ? message : "", responseHeaders, responseBody, connection.getURL().toString());
    } finally {
      // Runs on success and on any exception, so the connection is always released.
      connection.disconnect();
    }
  }
}
