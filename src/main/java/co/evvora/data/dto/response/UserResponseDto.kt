/*
 * Holds a user profile as Moshi reads it from JSON, with snake_case keys mapped to camelCase
 * properties. Only id, picture_url and referrer_invitation_code are required; the other strings
 * and the referrer may be null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The five Double bonus and balance fields fall back to 0.0 when their keys are absent from the
 * JSON.
 */
@JsonClass(generateAdapter = true)
data class UserResponseDto(
  @Json(name = "id") val id: Long,
  @Json(name = "first_name") val firstName: String?,
  @Json(name = "last_name") val lastName: String?,
  @Json(name = "picture_url") val pictureUrl: String,
  @Json(name = "birthdate") val birthdate: String?,
  @Json(name = "zipcode") val zipCode: String?,
  @Json(name = "city") val city: String?,
  @Json(name = "country") val country: String?,
  @Json(name = "phone") val phone: String?,
  @Json(name = "email") val email: String?,
  @Json(name = "referrer_invitation_code") val invitationCode: String,
  @Json(name = "referrer") val referrer: FriendResponseDto?,
  @Json(name = "paypal_id") val paypalId: String?,
  @Json(name = "wallet_balance") val walletBalance: Double = 0.0,
  @Json(name = "min_wallet_balance_for_payout") val minWalletBalanceForPayout: Double = 0.0,
  @Json(name = "signup_bonus") val signupBonus: Double = 0.0,
  @Json(name = "referrer_bonus") val referrerBonus: Double = 0.0,
  @Json(name = "friend_bonus") val friendBonus: Double = 0.0
)
