package http;

/**
 * The reply of a request. Status 0 means that no answer came (no connection or a timeout).
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;
    private final String message;

    public HttpResponse(int statusCode, String body, String message) {
        this.statusCode = statusCode;
        this.body = body;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return body;
    }

    public String getMessage() {
        return message;
    }
}
