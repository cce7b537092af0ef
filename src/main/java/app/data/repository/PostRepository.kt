/*
 * Loads posts from the remote API and pairs each result with every coupon stored locally, and
 * keeps a local table of post likes that callers can observe. Feed, detail and search calls each
 * make one API request, then read all coupons from couponDao and wrap both in a PostPagination or
 * Post. Likes travel in both directions: refreshLikes copies the server's likes into likeDao,
 * while saveLike writes one row locally and then sends it to the server.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.CouponDao
import co.evvora.data.dao.PostLikeDao
import co.evvora.data.dto.request.LikeRequestDto
import co.evvora.data.dto.request.SearchRequestDto
import co.evvora.data.entities.Post
import co.evvora.data.entities.PostLike
import co.evvora.data.entities.PostPagination
import co.evvora.data.local.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

interface PostRepository {
    suspend fun getPosts(page: Int, styleId: Long?, tag: String?): PostPagination
    suspend fun refreshLikes()
    suspend fun getPostsById(id: Long): Post
    suspend fun clearLikesStore()
    suspend fun saveLike(postId: Long, value: Int)
    fun observeLikes(): Flow<List<PostLike>>
    suspend fun searchPosts(
        page: Int,
        colors: List<Long>?,
        types: List<Long>?,
        brands: List<Long>?,
        vendors: List<Long>?,
        styles: List<Long>?,
        tags: List<String>?,
        influencers: List<Long>?
    ): PostPagination

    /**
     * Every suspend method does its DAO and API work inside withContext(Dispatchers.IO), so
     * callers do not have to switch threads themselves.
     */
    class Impl(
        private val apiService: ApiService,
        private val authStore: AuthStore,
        private val likeDao: PostLikeDao,
        private val couponDao: CouponDao,
        private val preferences: KeyValueStore
    ): PostRepository {

        override suspend fun getPosts(page: Int, styleId: Long?, tag: String?) = withContext(Dispatchers.IO) {
            val response = apiService.getPosts(page = page, styleId = styleId, tag = tag)
            // Coupons are read only after the response arrives, so if getPosts throws, couponDao
            // is never queried.
            val coupons = couponDao.getAll()
            PostPagination(response, coupons)
        }

        override suspend fun refreshLikes() {
            withContext(Dispatchers.IO) {
                val likes = apiService.getLikes()
                // Each server like becomes one PostLike row. Nothing is deleted here, so the table
                // is emptied only by clearLikesStore.
                val likeToSave = likes.map { PostLike(it) }
                likeDao.insertAll(likeToSave)
            }
        }

        override suspend fun getPostsById(id: Long) = withContext(Dispatchers.IO) {
            // Works like getPosts but fetches a single post, which is still paired with the full
            // coupon list.
            val post = apiService.getPost(id)
            val coupons = couponDao.getAll()
            Post(post, coupons)
        }

        override suspend fun clearLikesStore() {
            withContext(Dispatchers.IO) {
                likeDao.clearAll()
            }
        }

        override suspend fun saveLike(postId: Long, value: Int) {
            withContext(Dispatchers.IO) {
                // The local row is stored before the server call, so if addLike throws, the row
                // stays stored and the counter below may already be incremented.
                likeDao.insertAll(listOf(PostLike(postId, value)))

                // Only value 3 touches the counter: saving value 3 adds 5 to the number under this
                // key, and any other value leaves it unchanged.
                if(value == 3)
                    preferences.increment("XGFFJUSVMHEWVREWTSDVJQJGTGCXDJC", 5)
                apiService.addLike(LikeRequestDto(postId, value))
            }
        }

        /**
         * The DAO's flow is returned as is, with no Dispatchers.IO switch, unlike the suspend
         * methods.
         */
        override fun observeLikes(): Flow<List<PostLike>> = likeDao.getAllFlow()

        override suspend fun searchPosts(
            page: Int,
            colors: List<Long>?,
            types: List<Long>?,
            brands: List<Long>?,
            vendors: List<Long>?,
            styles: List<Long>?,
            tags: List<String>?,
            influencers: List<Long>?
        ) = withContext(Dispatchers.IO) {
            // Null filters are sent as empty lists, which the request requires.
            val response = apiService.searchPosts(SearchRequestDto(
                page = page,
                colors = colors.orEmpty(),
                types = types.orEmpty(),
                brands = brands.orEmpty(),
                vendors = vendors.orEmpty(),
                styles = styles.orEmpty(),
                tags = tags.orEmpty(),
                influencers = influencers.orEmpty()
            ))

            // Search results get their coupons the same way feed pages do, so both produce the
            // same PostPagination shape.
            val coupons = couponDao.getAll()
            PostPagination(response, coupons)
        }
    }
}
