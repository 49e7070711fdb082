/*
 * Extends config.PrefKeys without adding any members.
 */
package prefs;

public class PrefKeys extends config.PrefKeys {
}
