/*
 * Converts between JSON objects and UserResponseDto with Moshi, using the same eighteen snake_case
 * keys for reading and writing. fromJson walks the object's keys once and matches each against
 * options. It routes each value to one of five child adapters, then builds the result through a
 * reflective constructor that also takes a bit mask of which defaulted parameters were supplied.
 * toJson writes every property back in the order of options. The child adapters are fetched from
 * Moshi once, at construction, while the constructor is looked up on the first fromJson call and
 * cached.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantConstructorKeyword", "ReplaceJavaStaticMethodWithKotlinAnalog")
class UserResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserResponseDto>() {

    /**
     * selectName returns the position of a matched key in this list, so the order here must stay
     * in step with the numbered branches in fromJson; for example "wallet_balance" is entry 13 and
     * lands in branch 13.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "first_name",
        "last_name",
        "picture_url",
        "birthdate",
        "zipcode",
        "city",
        "country",
        "phone",
        "email",
        "referrer_invitation_code",
        "referrer",
        "paypal_id",
        "wallet_balance",
        "min_wallet_balance_for_payout",
        "signup_bonus",
        "referrer_bonus",
        "friend_bonus")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "firstName")

    /**
     * Same type as nullableStringAdapter, but fromJson throws unexpectedNull when a value read
     * through this one is null, as for picture_url and referrer_invitation_code.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "pictureUrl")

    private val nullableFriendResponseDtoAdapter: JsonAdapter<FriendResponseDto?> =
        moshi.adapter(FriendResponseDto::class.java, emptySet(), "referrer")

    /**
     * Primitive double adapter shared by the five balance and bonus keys; a JSON null for any of
     * them is rejected in fromJson.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "walletBalance")

    /**
     * Filled on the first fromJson call and reused after that; Volatile makes the stored
     * constructor visible to other threads, and two threads racing on the first call each do the
     * lookup and store their own result.
     */
    @Volatile
    private var constructorRef: Constructor<UserResponseDto>? = null

    override fun fromJson(reader: JsonReader): UserResponseDto = run {
        // For id, pictureUrl and invitationCode, a null left here after the loop means the key
        // never appeared, which is reported at construction time.
        var id: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var pictureUrl: String? = null
        var birthdate: String? = null
        var zipCode: String? = null
        var city: String? = null
        var country: String? = null
        var phone: String? = null
        var email: String? = null
        var invitationCode: String? = null
        var referrer: FriendResponseDto? = null
        var paypalId: String? = null
        // When the key is absent this 0.0 is still passed, but with its bit left set in mask0 the
        // Kotlin default-argument constructor uses the parameter's declared default instead, if it
        // has one.
        var walletBalance: Double = 0.0
        var minWalletBalanceForPayout: Double = 0.0
        var signupBonus: Double = 0.0
        var referrerBonus: Double = 0.0
        var friendBonus: Double = 0.0

        // All 32 bits start set, meaning "use the default"; bit i stands for constructor parameter
        // i, and a branch clears its bit once it has read that value. Example: 0xffffdfff clears
        // 0x2000, which is bit 13, the position of walletBalance.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the object is read again, and its later value overwrites the
            // earlier one.
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null for a non-null property fails here, while a key that
                    // is missing altogether fails only after the loop, through missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    pictureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictureUrl", "picture_url", reader)
                }
                4 -> {
                    birthdate = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    zipCode = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    city = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    country = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    invitationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invitationCode", "referrer_invitation_code", reader)
                }
                11 -> {
                    // A null or absent referrer stays null; a present object is parsed by the
                    // FriendResponseDto adapter obtained from Moshi.
                    referrer = nullableFriendResponseDtoAdapter.fromJson(reader)
                }
                12 -> {
                    paypalId = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    walletBalance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("walletBalance", "wallet_balance", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    minWalletBalanceForPayout = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minWalletBalanceForPayout", "min_wallet_balance_for_payout", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    signupBonus = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signupBonus", "signup_bonus", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    referrerBonus = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referrerBonus", "referrer_bonus", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    friendBonus = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendBonus", "friend_bonus", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName consumes no name when it returns -1, so skipName above must run
                    // before skipValue drops the value, nested objects and arrays included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the constructor Kotlin provides for default arguments: the eighteen properties
        // in declaration order, then the Int mask and the marker type.
        val localConstructor: Constructor<UserResponseDto> = this.constructorRef ?:
        UserResponseDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            FriendResponseDto::class.java,
            String::class.java,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Required values that are still missing throw missingProperty here in argument order, so
        // JSON lacking both id and picture_url reports id. The trailing null fills the marker
        // parameter.
        localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            firstName,
            lastName,
            pictureUrl ?: throw Util.missingProperty("pictureUrl", "picture_url", reader),
            birthdate,
            zipCode,
            city,
            country,
            phone,
            email,
            invitationCode ?: throw Util.missingProperty("invitationCode", "referrer_invitation_code", reader),
            referrer,
            paypalId,
            walletBalance,
            minWalletBalanceForPayout,
            signupBonus,
            referrerBonus,
            friendBonus,
            mask0,
            null)
    }

    /**
     * Emits each property under the same key fromJson matches, in the order of options, passing
     * each value to the adapter that reads it. A null UserResponseDto is rejected rather than
     * written; wrapping with nullSafe() allows it.
     */
    override fun toJson(writer: JsonWriter, value: UserResponseDto?): Unit = run {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("picture_url")
        stringAdapter.toJson(writer, value.pictureUrl)
        writer.name("birthdate")
        nullableStringAdapter.toJson(writer, value.birthdate)
        writer.name("zipcode")
        nullableStringAdapter.toJson(writer, value.zipCode)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("referrer_invitation_code")
        stringAdapter.toJson(writer, value.invitationCode)
        writer.name("referrer")
        nullableFriendResponseDtoAdapter.toJson(writer, value.referrer)
        writer.name("paypal_id")
        nullableStringAdapter.toJson(writer, value.paypalId)
        writer.name("wallet_balance")
        doubleAdapter.toJson(writer, value.walletBalance)
        writer.name("min_wallet_balance_for_payout")
        doubleAdapter.toJson(writer, value.minWalletBalanceForPayout)
        writer.name("signup_bonus")
        doubleAdapter.toJson(writer, value.signupBonus)
        writer.name("referrer_bonus")
        doubleAdapter.toJson(writer, value.referrerBonus)
        writer.name("friend_bonus")
        doubleAdapter.toJson(writer, value.friendBonus)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact output length: 21 characters of "GeneratedJsonAdapter(", 15 of
     * "UserResponseDto" and one for ')'.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("UserResponseDto")
        append(')') }
}
