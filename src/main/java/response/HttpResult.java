/*
 * The result type of HttpClientWrapper; it passes status, body and message on to
 * http.HttpResponse.
 */
package response;

public class HttpResult extends http.HttpResponse {
    public HttpResult(int statusCode, String body, String message) {
        super(statusCode, body, message);
    }
}
