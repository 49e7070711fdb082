/*
 * Extends ApiConfig without additions; its static fields are ApiConfig's own, shared fields.
 */
package util;

public class AppConfig extends ApiConfig {
}
