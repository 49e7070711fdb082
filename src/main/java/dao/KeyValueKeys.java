/*
 * Adds nothing to config.PrefKeys; its nested key enums can be reached through this name too.
 */
package dao;

public class KeyValueKeys extends config.PrefKeys {
}
