/*
 * Carries header values shared by the interceptor and the request signer.
 */
package app.api.request

data class ApiServiceHeaders(
        val platform: String,
        val gaid: String,
        val locale: String,
        val accessToken: String
)
