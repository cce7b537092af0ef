/*
 * Declares the Retrofit endpoints of the backend. Each endpoint is a relative path resolved
 * against the base URL given to Retrofit, and Moshi turns JSON bodies into the DTO types. Calls
 * returning Response<Unit> give the caller the HTTP status without parsing a body. Calls returning
 * a DTO throw on a non-success status. Paged post lists send a pagination header, which the
 * request interceptor uses to wrap the raw body into the more/result shape that PaginationDto
 * expects.
 */
package app.api

import co.evvora.data.dto.request.ConnectRequestDto
import co.evvora.data.dto.request.InstaPostRequestDto
import co.evvora.data.dto.request.LikeRequestDto
import co.evvora.data.dto.request.PushTokenRequestDto
import co.evvora.data.dto.request.SearchRequestDto
import co.evvora.data.dto.request.UserInfluencerRequestDto
import co.evvora.data.dto.request.UserPostRequestDto
import co.evvora.data.dto.request.UserUpdateRequestDto
import co.evvora.data.dto.request.WishlistRequestDto
import co.evvora.data.dto.response.AttributesResponseDto
import co.evvora.data.dto.response.CouponVendorResponseDto
import co.evvora.data.dto.response.DeleteUserResponseDto
import co.evvora.data.dto.response.FriendResponseDto
import co.evvora.data.dto.response.LikeResponseDto
import co.evvora.data.dto.response.PaginationDto
import co.evvora.data.dto.response.PostResponseDto
import co.evvora.data.dto.response.ProductResponseDto
import co.evvora.data.dto.response.TransactionResponseDto
import co.evvora.data.dto.response.UserPostResponseDto
import co.evvora.data.dto.response.UserResponseDto
import co.evvora.data.dto.response.WishResponseDto

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("account")
    suspend fun connectAccount(
            @Body body: ConnectRequestDto
    ): UserResponseDto

    @DELETE("influencers")
    suspend fun removeInfluencer(@Query("id") influencerId: Long): Response<Unit>
    @POST("influencers")
    suspend fun addInfluencer(@Body body: UserInfluencerRequestDto): Response<Unit>

    @POST("likes")
    suspend fun addLike(@Body body: LikeRequestDto): Response<Unit>
    @GET("likes")
    suspend fun getLikes(): List<LikeResponseDto>

    @GET("attributes")
    suspend fun getAttributes(): AttributesResponseDto

    @GET("coupons")
    suspend fun getCoupons(): List<CouponVendorResponseDto>

    /**
     * Shares the products path with getProductById. Only the query name differs (post_id here,
     * product_id there), and both decode a list.
     */
    @GET("products")
    suspend fun getProductsForPost(
            @Query("post_id") postId: Long
    ): List<ProductResponseDto>

    /**
     * Looks up one product but still decodes the response as a list, so the caller picks the
     * element it needs.
     */
    @GET("products")
    suspend fun getProductById(
            @Query("product_id") productId: Long
    ): List<ProductResponseDto>

    @POST("payout")
    suspend fun requestPayout(): Response<Unit>

    /**
     * Returns a UserPostRequestDto, the same type that addLook sends as its body.
     */
    @POST("insta")
    suspend fun importInstaPost(@Body body: InstaPostRequestDto): UserPostRequestDto

    @POST("looks")
    suspend fun addLook(@Body body: UserPostRequestDto): Response<Unit>
    @GET("looks")
    suspend fun getLooks(): List<UserPostResponseDto>

    @DELETE("user")
    suspend fun deleteUser(): DeleteUserResponseDto

    @GET("posts")
    suspend fun getPost(@Query("id") id: Long): PostResponseDto
    /**
     * Retrofit leaves out a query parameter whose value is null, so the default style and tag send
     * only the page. The pagination flag is sent as the header value "true", which makes the
     * interceptor add the more flag taken from a 206 status.
     */
    @GET("posts")
    suspend fun getPosts(
            @Query("page") page: Int,
            @Query("style") styleId: Long? = null,
            @Query("tag") tag: String? = null,
            @Header("pagination") pagination: Boolean = true
    ): PaginationDto<PostResponseDto>

    @POST("search")
    suspend fun searchPosts(
            @Body body: SearchRequestDto,
            @Header("pagination") pagination: Boolean = true
    ): PaginationDto<PostResponseDto>

    @GET("referrer")
    suspend fun getReferrers(): List<FriendResponseDto>

    @GET("transactions")
    suspend fun getTransactions(
            @Query("page") page: Int
    ): List<TransactionResponseDto>

    @GET("user")
    suspend fun getUser(): UserResponseDto
    @POST("user")
    suspend fun updateUser(@Body body: UserUpdateRequestDto): UserResponseDto

    /**
     * Unlike the other calls, this one is not suspending and returns a Call that the caller must
     * execute or enqueue itself.
     */
    @POST("pushtoken")
    fun registerPushToken(@Body body: PushTokenRequestDto): retrofit2.Call<Void>

    @GET("wishlist")
    suspend fun getWishlist(): List<WishResponseDto>
    @DELETE("wishlist")
    suspend fun removeFromWishlist(@Query("id") postId: Long): Response<Unit>
    @POST("wishlist")
    suspend fun addToWishlist(@Body body: WishlistRequestDto): Response<Unit>
}
