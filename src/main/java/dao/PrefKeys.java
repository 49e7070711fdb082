/*
 * Adds nothing to config.PrefKeys; the listeners reach the key enums through this name.
 */
package dao;

public class PrefKeys extends config.PrefKeys {
}
