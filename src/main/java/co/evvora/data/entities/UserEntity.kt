/*
 * Holds a user's profile, referral and wallet data, built from a UserResponseDto. The secondary
 * constructor normalises the response: it parses the birthdate string, flattens the nested
 * referrer into name, code and picture fields, and fixes the currency. isComplete and
 * hasEnoughForPayout derive profile and payout checks from those stored fields.
 */
package co.evvora.data.entities

import co.evvora.data.dto.response.UserResponseDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class UserEntity(
    val userId: Long,
    val firstName: String?,
    val lastName: String?,
    val pictureUrl: String?,
    val birthdate: Date?,
    val zipCode: String?,
    val city: String?,
    val country: String?,
    val phone: String?,
    val mail: String?,
    val refererFullName: String?,
    val refererCode: String?,
    val refererPictureUrl: String?,
    val invitationCode: String,
    val paypalId: String?,
    val wallet: Double,
    val minWalletBalanceForPayout: Double,
    val currency: String,
    val signupBonus: Double,
    val referrerBonus: Double,
    val friendBonus: Double
) {

    /**
     * Birthdate is null for a null or blank string, and otherwise is parsed as year-month-day,
     * such as 1990-05-14; a string in any other format makes parse throw ParseException.
     * refererFullName joins only the non-null referrer names, so with no referrer it is an empty
     * string rather than null, and a first name alone is used unchanged. Currency is always EUR,
     * whatever the response contains.
     */
    constructor(dto: UserResponseDto) : this(
        userId = dto.id,
        firstName = dto.firstName,
        lastName = dto.lastName,
        pictureUrl = dto.pictureUrl,
        birthdate = if (dto.birthdate.isNullOrBlank()) null else SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dto.birthdate),
        zipCode = dto.zipCode,
        city = dto.city,
        country = dto.country,
        phone = dto.phone,
        mail = dto.email,
        refererFullName = listOfNotNull(dto.referrer?.firstName, dto.referrer?.lastName).joinToString(" "),
        refererCode = dto.referrer?.code,
        refererPictureUrl = dto.referrer?.pictureUrl,
        paypalId = dto.paypalId,
        wallet = dto.walletBalance,
        minWalletBalanceForPayout = dto.minWalletBalanceForPayout,
        invitationCode = dto.invitationCode,
        currency = "EUR",
        signupBonus = dto.signupBonus,
        referrerBonus = dto.referrerBonus,
        friendBonus = dto.friendBonus
    )

    // Profile counts as complete once name, contact, payout account and birthdate are all set
    fun isComplete():Boolean {
        // Only null and empty strings count as missing; a string of spaces still passes.
        return !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() && !mail.isNullOrEmpty()
                && !phone.isNullOrEmpty() && !paypalId.isNullOrEmpty() && birthdate != null
    }

    /**
     * A balance equal to the minimum qualifies, so 20.0 against a minimum of 20.0 returns true.
     */
    fun hasEnoughForPayout():Boolean = wallet >= minWalletBalanceForPayout

    override fun toString(): String =
        "User(id=$userId, firstName=$firstName, lastName=$lastName, pictureUrl=$pictureUrl, birthdate=$birthdate" +
                ", zipCode=$zipCode, city=$city, country=$country, phone=$phone, mail=$mail" +
                ", refererFullName=$refererFullName, refererCode=$refererCode, refererPictureUrl=$refererPictureUrl" +
                ", invitationCode=$invitationCode, paypalId=$paypalId, wallet=$wallet" +
                ", minWalletBalanceForPayout=$minWalletBalanceForPayout, currency=$currency" +
                ", signupBonus=$signupBonus, referrerBonus=$referrerBonus, friendBonus=$friendBonus)"
}
