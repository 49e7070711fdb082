/*
 * Adds no methods to callback.ResponseCallback and only gives it this package's name.
 */
package net;

public interface ResponseCallback extends callback.ResponseCallback {
}
