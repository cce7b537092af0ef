/*
 * Returns the string value for a given ConfigKey; each implementation decides where the value
 * comes from.
 */
package co.evvora.stylee;

public interface KeyProvider {
    String getValue(ConfigKey provider);
}
