/*
 * Extends network.NetworkHandler unchanged; requests go through the inherited request method.
 */
package request;

public class HttpRequester extends network.NetworkHandler {
}
