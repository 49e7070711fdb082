/*
 * Adds no methods to callback.ResponseCallback and only gives it this package's name.
 */
package network;

public interface ResponseCallback extends callback.ResponseCallback {
}
