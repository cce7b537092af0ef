/*
 * Keeps provider sign-in state in a KeyValueStore under three fixed keys, written with putSecure
 * and read back with getSecureString. saveProviderCredentials writes all three keys, and
 * isLoggedIn checks for exactly those. storeAndVerifyProviderToken rewrites only the token key,
 * and logout clears the whole store.
 */
package app.data.repository

import co.evvora.data.local.KeyValueStore

interface AuthStore {
    fun isLoggedIn(): Boolean
    fun logout()
    fun storeAndVerifyProviderToken(providerToken: String): Boolean
    fun getProviderToken(): String
    fun saveProviderCredentials(provider: String, token: String, ref: String)

    class PreferencesAuthStore(private val preferences: KeyValueStore) : AuthStore {
        // True only when all three keys written by saveProviderCredentials are present; values are
        // not compared, and a store holding only the token key gives false.
        override fun isLoggedIn(): Boolean {
            return "SHWGAFNRMZPVGKXGTQYDRNEHDGNBNLBR" in preferences &&
                    "KWSVUMRHQCTCHKBUUMJVMBXKXHLBZYSU" in preferences &&
                    "QZJZRYQRQECVAXFJWLSRKGVLPRBPAJPA" in preferences
        }

        override fun logout() {
            preferences.clear()
        }

        override fun storeAndVerifyProviderToken(providerToken: String): Boolean {
            preferences.putSecure("KWSVUMRHQCTCHKBUUMJVMBXKXHLBZYSU", providerToken)
            // Reads the token back after writing it, so the result is true only if the key exists
            // and the stored value equals providerToken; a write that did not persist gives false.
            return "KWSVUMRHQCTCHKBUUMJVMBXKXHLBZYSU" in preferences
                    && preferences.getSecureString("KWSVUMRHQCTCHKBUUMJVMBXKXHLBZYSU", "") == providerToken
        }

        override fun getProviderToken(): String {
            // Falls back to an empty string when no token has been stored.
            return preferences.getSecureString("KWSVUMRHQCTCHKBUUMJVMBXKXHLBZYSU", "")
        }

        override fun saveProviderCredentials(providerName: String, providerToken: String, mail: String) {
            preferences.putSecure("SHWGAFNRMZPVGKXGTQYDRNEHDGNBNLBR", providerName)
            preferences.putSecure("KWSVUMRHQCTCHKBUUMJVMBXKXHLBZYSU", providerToken)
            preferences.putSecure("QZJZRYQRQECVAXFJWLSRKGVLPRBPAJPA", mail)
        }
    }
}
