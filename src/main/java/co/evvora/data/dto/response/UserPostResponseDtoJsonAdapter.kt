/*
 * Converts UserPostResponseDto to and from JSON with Moshi and maps the JSON key picture_url to
 * the property pictureUrl. Reading keeps each known key's value in a nullable local until the
 * object closes, then builds the DTO, so all seven keys must be present and non-null. Writing
 * always emits all seven keys in a fixed order. Both directions use the same per-type delegate
 * adapters, which the constructor creates once.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserPostResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserPostResponseDto>() {
  /**
   * Positions in this list are the indices that selectName returns, so reordering it would route
   * values to the wrong branch of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "influencer", "picture_url", "description",
      "tags", "status", "products")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val influencerResponseDtoAdapter: JsonAdapter<InfluencerResponseDto> =
      moshi.adapter(InfluencerResponseDto::class.java, emptySet(), "influencer")

  /**
   * The adapter is shared by pictureUrl and description, because both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pictureUrl")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val listOfProductResponseDtoAdapter:
      JsonAdapter<List<ProductResponseDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductResponseDto::class.java),
      emptySet(), "products")

  override fun fromJson(reader: JsonReader): UserPostResponseDto {
    var id: Long? = null
    var influencer: InfluencerResponseDto? = null
    var pictureUrl: String? = null
    var description: String? = null
    var tags: List<String>? = null
    var status: Int? = null
    var products: List<ProductResponseDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 when the key is not in the list; a key
      // seen twice keeps its later value.
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key fails at once, and the error names both the
        // property and the JSON key, for example pictureUrl and picture_url.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> influencer = influencerResponseDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("influencer", "influencer", reader)
        2 -> pictureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictureUrl",
            "picture_url", reader)
        3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        4 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
            reader)
        5 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        6 -> products = listOfProductResponseDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("products", "products", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared fails here with missingProperty instead of being defaulted.
    return UserPostResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        influencer = influencer ?: throw Util.missingProperty("influencer", "influencer", reader),
        pictureUrl = pictureUrl ?: throw Util.missingProperty("pictureUrl", "picture_url", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        products = products ?: throw Util.missingProperty("products", "products", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UserPostResponseDto?) {
    // A null DTO is rejected; callers that need null output must use the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("influencer")
    influencerResponseDtoAdapter.toJson(writer, value.influencer)
    writer.name("picture_url")
    stringAdapter.toJson(writer, value.pictureUrl)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value.tags)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("products")
    listOfProductResponseDtoAdapter.toJson(writer, value.products)
    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length of "GeneratedJsonAdapter(UserPostResponseDto)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UserPostResponseDto").append(')')
  }
}
