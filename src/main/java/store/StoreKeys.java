/*
 * Extends config.PrefKeys without adding any members.
 */
package store;

public class StoreKeys extends config.PrefKeys {
}
