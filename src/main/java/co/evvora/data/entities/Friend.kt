package co.evvora.data.entities

import co.evvora.data.dto.response.FriendResponseDto

data class Friend(
    val id: Long,
    val pictureUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val code: String
) {
    constructor(dto: FriendResponseDto) : this(
        dto.id,
        dto.pictureUrl,
        dto.firstName,
        dto.lastName,
        dto.code
    )

    /**
     * Null only when both names are null or empty; "Ann" and "Lee" give "Ann Lee", and "Ann" with
     * no last name gives "Ann".
     */
    fun getFullName(): String? = if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) null
    else "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
}
