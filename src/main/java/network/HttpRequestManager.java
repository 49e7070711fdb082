/*
 * Unlike the inherited shared instance, getInstance here builds a new handler on every call,
 * though all of them share the base class's static thread pool.
 */
package network;

public class HttpRequestManager extends NetworkHandler {
    public static HttpRequestManager getInstance() {
        return new HttpRequestManager();
    }
}
