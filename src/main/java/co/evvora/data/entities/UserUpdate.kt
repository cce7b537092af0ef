/*
 * Carries the user fields sent in a profile update, all of them nullable. The secondary
 * constructor copies every field from a UserEntity except referrerCode, which the caller passes in
 * separately.
 */
package co.evvora.data.entities

import java.util.Date

data class UserUpdate(val firstName: String?,
                      val lastName: String?,
                      val birthdate: Date?,
                      val phone: String?,
                      val mail: String?,
                      val referrerCode: String?,
                      val paypalId: String?) {

    constructor(user: UserEntity, referrerCode: String): this (
            firstName = user.firstName,
            lastName = user.lastName,
            birthdate = user.birthdate,
            phone = user.phone,
            mail = user.mail,
            referrerCode = referrerCode,
            paypalId = user.paypalId
    )
}
