package callback;

/**
 * Receives the reply of a request on the main thread; the object is an http.HttpResponse.
 */
public interface ResponseCallback {
    void callback(Object response);
}
