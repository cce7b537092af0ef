/*
 * Reads config values from a native library, decoding each returned Base64 string and trimming
 * surrounding whitespace.
 */
package co.evvora.stylee

import android.util.Base64

class KeysImpl : KeyProvider{

    companion object {
        init {
            // Runs on first use of the class, before any external call.
            System.loadLibrary("vault")
        }
    }

    private external fun getApiKey(): String
    private external fun getApiHost(): String

    override fun getValue(type:ConfigKey):String{
         return String(Base64.decode(when(type){
             ConfigKey.API_HOST -> getApiHost()
             ConfigKey.API_KEY -> getApiKey()
        },Base64.DEFAULT)).trim()
    }
}
