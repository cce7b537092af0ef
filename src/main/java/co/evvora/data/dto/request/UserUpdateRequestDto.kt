/*
 * Carries user profile changes as JSON, with every field nullable so any of the seven keys can be
 * left empty.
 */
package co.evvora.data.dto.request

import co.evvora.data.entities.UserUpdate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Locale

@JsonClass(generateAdapter = true)
data class UserUpdateRequestDto(
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "birthdate") val birthdate: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "referrer_code") val referrerCode: String?,
    @Json(name = "mail") val mail: String?,
    @Json(name = "paypal_id") val paypalId: String?) {

  /**
   * Copies a UserUpdate field by field and formats birthdate as yyyy-MM-dd with Locale.US, so the
   * digits stay ASCII whatever the device locale; 5 March 1990 becomes 1990-03-05, and a null
   * birthdate stays null.
   */
  constructor(userUpdate: UserUpdate) : this(firstName = userUpdate.firstName, lastName = userUpdate.lastName, birthdate = userUpdate.birthdate
      ?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }, phone = userUpdate.phone,
      referrerCode = userUpdate.referrerCode, mail = userUpdate.mail, paypalId = userUpdate.paypalId)
}
