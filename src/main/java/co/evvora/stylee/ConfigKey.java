/*
 * Names the two configuration values a KeyProvider can be asked for.
 */
package co.evvora.stylee;

public enum ConfigKey {
    API_KEY,
    API_HOST
}
