/*
 * Adds no members to network.NetworkHandler; its inherited getInstance returns the base shared
 * instance.
 */
package net;

public class NetworkHandler extends network.NetworkHandler {
}
