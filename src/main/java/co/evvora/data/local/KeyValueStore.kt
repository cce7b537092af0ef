package co.evvora.data.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import de.adorsys.android.securestoragelibrary.SecurePreferences
import de.adorsys.android.securestoragelibrary.SecureStorageException

/**
 * Secure values are kept apart from plain ones. Read them only through getSecureString and
 * contains, which check both places a secure value may live.
 */
interface KeyValueStore {
   fun put(key:String, value:String)
   fun putLong(key:String,value: Long)
   fun getString(key: String, defaultVal:String): String
   fun getLong(key: String, defaultVal:Long): Long
   fun clear()
   fun clearKey(key: String)
   fun getBoolean(key: String, defaultVal:Boolean): Boolean
   fun getInt(key: String, defaultVal:Int): Int
   operator fun contains(key: String): Boolean
   fun putBoolean(key: String, value: Boolean)
   fun increment(key: String, limit: Int  = 0)
   fun putSecure(key: String, value: String?)
   fun putInt(key:String,value: Int)
   fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)
   fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)
   fun getSecureString(key: String, defaultVal:String): String
   class SharedPrefsStore(applicationContext: Context, name:String):KeyValueStore{
      private val appContext = applicationContext
      private val prefs: SharedPreferences = applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

      /**
       * A null value is ignored and nothing is written. If setValue throws SecureStorageException, the
       * value is stored Base64-encoded in plain prefs under the key plus the fixed suffix; a later
       * secure write removes that fallback entry, which reads would otherwise prefer.
       */
      override fun putSecure(key: String, value: String?) {
         if(value!=null){
            try{
               SecurePreferences.setValue(appContext,key,value)
               prefs.edit().remove(key+"XDXWHNUMRPDDZWKMHNYNPNHBEXRSDMLB").apply()
            }catch (e:SecureStorageException){
               put(key+"XDXWHNUMRPDDZWKMHNYNPNHBEXRSDMLB", Base64.encodeToString(value.toByteArray(), Base64.DEFAULT))
            }
         }
      }

      override fun putLong(key: String, value: Long) {
         prefs.edit().putLong(key,value).apply()
      }

      fun containsKey(key: String): Boolean = prefs.contains(key)

      override fun put(key: String, value: String) {
         prefs.edit().putString(key, value).apply()
      }

      /**
       * This falls back to an empty string only if prefs yields null.
       */
      override fun getString(key: String, defaultVal: String): String =prefs.getString(key, defaultVal) ?: ""

      override fun getLong(key: String, defaultVal: Long): Long = prefs.getLong(key,defaultVal)

      /**
       * clearAllValues runs before prefs are cleared. Both stores are reset, including any suffixed fallback
       * entries.
       */
      override fun clear() {
         SecurePreferences.clearAllValues(appContext)
         prefs.edit().clear().apply()
      }

      /**
       * This stores an empty string instead of removing the key, so prefs.contains(key) stays true
       * afterwards.
       */
      override fun clearKey(key: String){
         prefs.edit().putString(key, "").apply()
      }

      override fun getBoolean(key: String, defaultVal: Boolean): Boolean = prefs.getBoolean(key, defaultVal)

      override fun getInt(key: String, defaultVal: Int): Int  = prefs.getInt(key,defaultVal)

      /**
       * True if the suffixed fallback entry exists or SecurePreferences reports the key. A plain put under the
       * same key does not count.
       */
      override fun contains(key: String): Boolean = containsKey(key+"XDXWHNUMRPDDZWKMHNYNPNHBEXRSDMLB") || SecurePreferences.contains(appContext,key)

      override fun putBoolean(key: String, value: Boolean) {
         prefs.edit().putBoolean(key,value).apply()
      }

      /**
       * A limit of 0 means no cap. With limit 3 and a stored 3, nothing is written; with a stored
       * 2, it becomes 3.
       */
      override fun increment(key: String, limit: Int) {

         var counter = getInt(key,0)

         if(limit == 0 || counter < limit ){
            putInt(key,++counter)
         }
      }

      override fun putInt(key: String, value: Int) {
         prefs.edit().putInt(key,value).apply()
      }

      override fun registerListener(listener:SharedPreferences.OnSharedPreferenceChangeListener) {
         prefs.registerOnSharedPreferenceChangeListener(listener)
      }

      override fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
         prefs.unregisterOnSharedPreferenceChangeListener(listener)
      }

      /**
       * The fallback entry takes precedence over SecurePreferences whenever it exists. It is decoded with the
       * same Base64 flags putSecure used.
       */
      override fun getSecureString(key: String, defaultVal: String): String {
        return if(prefs.contains(key+"XDXWHNUMRPDDZWKMHNYNPNHBEXRSDMLB")){
            String(Base64.decode(prefs.getString(key+"XDXWHNUMRPDDZWKMHNYNPNHBEXRSDMLB",defaultVal).orEmpty().toByteArray(),Base64.DEFAULT))
         }else{
            SecurePreferences.getStringValue(appContext,key, defaultVal).orEmpty()
         }
      }

   }
}
