/*
 * Computes the HMAC header. URL, API token, platform, gaid, query and body are concatenated,
 * Base64-encoded without line breaks, signed with HMAC-SHA256 keyed by the API token, and rendered
 * as lowercase hex.
 */
package app.api.request

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request
import okio.Buffer

object RequestSigner {

    fun toHex(bytes: ByteArray): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes 255 and is
            // written as "ff"; 0xAB gives a from 10 and b from 11.
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    fun signMessage(message: String, key: String): String {
        val messageBytes = message.toByteArray(StandardCharsets.UTF_8)
        val base64Message = Base64.encode(messageBytes, Base64.NO_WRAP)

        return try {
            val secretKeyBytes = key.toByteArray()
            val binaryHash = hmacSha256("HmacSHA256", secretKeyBytes, base64Message)
            toHex(binaryHash)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun buildSignature(request: Request, headers: ApiServiceHeaders, apiToken: String, platform: String): String {
        val url = request.url()
        val query = url.query() ?: ""
        val buffer = Buffer()
        request.body()?.writeTo(buffer)
        val body = buffer.readUtf8()
        // The query appears twice, once inside url.toString() and again on its own; a request
        // without a body contributes an empty string.
        val signMessage = url.toString() + apiToken + platform + headers.gaid + query + body
        return signMessage(signMessage, apiToken)
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun hmacSha256(algorithm: String, key: ByteArray, message: ByteArray): ByteArray {
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(message)
    }

}
