/*
 * post builds a URL-encoded UTF-8 form and sends it over HttpURLConnection with the given timeout.
 * It then reads the whole reply into an HttpResult. Headers are set before the body is written,
 * because the connection takes no headers once it is connected. The call blocks its thread, so
 * NetworkHandler runs it on its pool.
 */
package util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import response.HttpResult;

/**
 * Blocking form POST. The request key (PreferenceUtil) goes with every request; a token, where
 * given, goes as a bearer authorization. Any failure to get an answer gives status 0.
 */
public class HttpClientWrapper {
    public static final String KEY_HEADER = "Request-Key";

    /**
     * The shorter overloads pass on the defaults: no token and a 30-second timeout.
     */
    public HttpResult post(String url, List<NameValuePair> params) {
        return post(url, params, null);
    }

    public HttpResult post(String url, List<NameValuePair> params, String token) {
        return post(url, params, token, 30);
    }

    public HttpResult post(String url, List<NameValuePair> params, String token, int timeoutSec) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&'. A null value still sends its name with '=', so
            // [("gid","g"),("a",null)] gives "gid=g&a=".
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Seconds become milliseconds and apply both to connecting and to each read: 30 gives
            // 30000.
            conn.setConnectTimeout(timeoutSec * 1000);
            conn.setReadTimeout(timeoutSec * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (PreferenceUtil.get() != null) {
                conn.setRequestProperty(KEY_HEADER, PreferenceUtil.get());
            }
            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above are read from the error stream. That stream can be null, and
            // then the body comes back empty rather than null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            return new HttpResult(code, body.toString("UTF-8"), conn.getResponseMessage());
        } catch (Exception e) {
            // Unreachable hosts, timeouts and bad URLs all end here with status 0, a null body and
            // the exception text as the message.
            return new HttpResult(0, null, e.toString());
        }
    }
}
