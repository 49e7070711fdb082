/*
 * Extends config.PrefKeys without adding any members.
 */
package storage;

public class PrefKeys extends config.PrefKeys {
}
