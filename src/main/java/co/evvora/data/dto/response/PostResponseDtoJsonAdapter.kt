/*
 * Reads and writes PostResponseDto as JSON, matching keys by their position in a fixed options
 * list and passing each value to a Moshi adapter for its type. fromJson gathers fields into
 * nullable locals in whatever order they arrive, records in a bit mask whether the defaulted
 * products field was seen, and then calls the class's default-argument constructor through
 * reflection. toJson writes all twelve properties in declaration order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PostResponseDto>() {
  /**
   * Caches the reflective constructor lookup so it runs once per adapter instance; volatile makes
   * a stored reference visible to other threads that read it.
   */
  @Volatile
  private var constructorRef: Constructor<PostResponseDto>? = null

  /**
   * The order of keys here fixes the indexes that selectName returns in fromJson, so reordering
   * entries requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "influencer", "picture_url",
      "picture_ratio",
      "description", "style_id", "tags", "likes", "likes_1_count", "likes_2_count", "likes_3_count",
      "products")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableInfluencerResponseDtoAdapter: JsonAdapter<InfluencerResponseDto?> =
      moshi.adapter(InfluencerResponseDto::class.java, emptySet(), "influencer")

  /**
   * One String adapter serves picture_url, picture_ratio and description, because Moshi adapters
   * are looked up by type rather than by field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pictureUrl")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "likes")

  private val listOfProductResponseDtoAdapter: JsonAdapter<List<ProductResponseDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductResponseDto::class.java),
      emptySet(), "products")

  override fun fromJson(reader: JsonReader): PostResponseDto {
    // All 32 bits start set, so every defaultable parameter would take its default; only bit 11,
    // which matches products as the twelfth constructor parameter, is ever cleared.
    var mask0 = -1
    var id: Long? = null
    var influencer: InfluencerResponseDto? = null
    var pictureUrl: String? = null
    var pictureRatio: String? = null
    var description: String? = null
    var styleId: Long? = null
    var tags: List<String>? = null
    var likes: Int? = null
    var likes1Count: Int? = null
    var likes2Count: Int? = null
    var likes3Count: Int? = null
    var products: List<ProductResponseDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each required branch throws unexpectedNull on an explicit JSON null, naming both the
        // Kotlin property and its JSON key.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // influencer is nullable, so both a JSON null and an absent key leave it null instead of
        // throwing.
        1 -> influencer = nullableInfluencerResponseDtoAdapter.fromJson(reader)

        2 -> pictureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictureUrl",
            "picture_url", reader)
        3 -> pictureRatio = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pictureRatio", "picture_ratio", reader)

        4 -> description = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)

        5 -> styleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styleId",
            "style_id", reader)

        6 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
            reader)

        7 -> likes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
            reader)

        8 -> likes1Count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("likes1Count", "likes_1_count", reader)

        9 -> likes2Count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("likes2Count", "likes_2_count", reader)

        10 -> likes3Count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("likes3Count", "likes_3_count", reader)

        11 -> {
          // An explicit null still throws here; otherwise the list is kept, and the mask
          // 0xfffff7ff removes bit 11 (value 2048), turning -1 into -2049.
          products = listOfProductResponseDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "products", "products", reader)
          // Clear bit 11: "products" was present, so its default value is not used.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        -1 -> {
          // Names not in options are consumed together with their values, so the reader stays
          // positioned at the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list matches the extra constructor Kotlin creates for default arguments: the
    // twelve properties in order, then an Int mask and a DefaultConstructorMarker.
    val localConstructor: Constructor<PostResponseDto> = this.constructorRef
        ?: PostResponseDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        InfluencerResponseDto::class.java, String::class.java, String::class.java,
        String::class.java, Long::class.javaPrimitiveType, List::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields that are still null here were missing from the JSON and throw
    // missingProperty; products may stay null because its set mask bit makes the constructor use
    // listOf(), and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        influencer,
        pictureUrl ?: throw Util.missingProperty("pictureUrl", "picture_url", reader),
        pictureRatio ?: throw Util.missingProperty("pictureRatio",
            "picture_ratio", reader),
        description ?: throw Util.missingProperty("description", "description",
            reader),
        styleId ?: throw Util.missingProperty("styleId", "style_id", reader),
        tags ?: throw Util.missingProperty("tags", "tags", reader),
        likes ?: throw Util.missingProperty("likes", "likes", reader),
        likes1Count ?: throw Util.missingProperty("likes1Count", "likes_1_count",
            reader),
        likes2Count ?: throw Util.missingProperty("likes2Count", "likes_2_count",
            reader),
        likes3Count ?: throw Util.missingProperty("likes3Count", "likes_3_count",
            reader),
        products,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PostResponseDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("influencer")
    nullableInfluencerResponseDtoAdapter.toJson(writer, value.influencer)
    writer.name("picture_url")
    stringAdapter.toJson(writer, value.pictureUrl)
    writer.name("picture_ratio")
    stringAdapter.toJson(writer, value.pictureRatio)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("style_id")
    longAdapter.toJson(writer, value.styleId)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value.tags)
    writer.name("likes")
    intAdapter.toJson(writer, value.likes)
    writer.name("likes_1_count")
    intAdapter.toJson(writer, value.likes1Count)
    writer.name("likes_2_count")
    intAdapter.toJson(writer, value.likes2Count)
    writer.name("likes_3_count")
    intAdapter.toJson(writer, value.likes3Count)
    writer.name("products")
    listOfProductResponseDtoAdapter.toJson(writer, value.products)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("PostResponseDto").append(')')
  }
}
