/*
 * Keeps the signed-in user's profile in a local database in step with the backend, and handles
 * sign-in, sign-out and deletion. Impl fetches or updates the user through the API, wraps the
 * result in a UserEntity and writes it to the DAO, so collectors of observeUser see each change.
 * connect links a Firebase token with the provider token, saves the credentials and the analytics
 * user id, then loads the wishlist, likes and user posts. signOut and deleteUser clear those
 * stores, the user table and the auth store.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.UserDao
import co.evvora.data.dto.request.ConnectRequestDto
import co.evvora.data.dto.request.UserUpdateRequestDto
import co.evvora.data.entities.UserEntity
import co.evvora.data.entities.UserUpdate
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

interface UserRepository {
    /** Live-observe the user's entity stream. */
    fun observeUser(): Flow<UserEntity?>

    /** Get the stored user. */
    suspend fun getUser(): UserEntity?

    /** Is the user logged in? */
    fun isLoggedIn(): Boolean

    suspend fun connect(provider: String, token: String?): UserEntity

    suspend fun refreshUser(): UserEntity

    suspend fun payout()

    suspend fun deleteUser()

    suspend fun updateUser(user: UserUpdate): UserEntity

    /** After sign-in, load wishlist/likes/user posts. */
    suspend fun initUserData()

    suspend fun signOut()

    class Impl(
        private val apiService: ApiService,
        private val userDao: UserDao,
        private val authStore: AuthStore,
        private val firebaseAuthRepository: FirebaseAuthRepository,
        private val trackingRepository: AnalyticsTracker,
        private val wishRepository: WishRepository,
        private val postRepository: PostRepository,
        private val userPostRepository: UserPostRepository,
    ) : UserRepository {

        override fun observeUser(): Flow<UserEntity?> = userDao.observeUser()

        override suspend fun getUser(): UserEntity? =
            withContext(Dispatchers.IO) { userDao.getUser() }

        override fun isLoggedIn(): Boolean = authStore.isLoggedIn()

        // The Firebase token is refreshed first because the connect request carries it. A null
        // provider token is sent and stored as an empty string. If any step throws, the later
        // steps do not run, so a failed API call leaves no credentials or user row saved.
        override suspend fun connect(provider: String, token: String?): UserEntity {
            val userToken = withContext(Dispatchers.IO) { firebaseAuthRepository.refreshToken() }
            val request = ConnectRequestDto(provider, userToken, token ?: "")
            val dto = withContext(Dispatchers.IO) { apiService.connectAccount(request) }
            val user = UserEntity(dto)

            authStore.saveProviderCredentials(
                provider = provider,
                token = userToken,
                ref = token ?: "",
            )
            trackingRepository.setUserId(user.userId)

            withContext(Dispatchers.IO) { userDao.insert(user) }

            initUserData()

            return user
        }

        override suspend fun refreshUser(): UserEntity {
            // The API call and the insert share one IO block, so a failed fetch throws before
            // anything is written, and the returned entity is the one just stored.
            val entity = withContext(Dispatchers.IO) {
                val dto = apiService.getUser()
                val user = UserEntity(dto)
                userDao.insert(user)
                user
            }
            return entity
        }

        override suspend fun payout() {
            withContext(Dispatchers.IO) { apiService.requestPayout() }
        }

        // Local data is cleared before the server call, so if apiService.deleteUser throws, the
        // user is already logged out on this device.
        override suspend fun deleteUser() {
            clearUserData()
            withContext(Dispatchers.IO) { apiService.deleteUser() }
        }

        override suspend fun signOut() {
            // Firebase sign-out runs before the local clearing.
            FirebaseAuth.getInstance().signOut()
            clearUserData()
        }

        // The steps run in order: the three stores, then the user row, then authStore.logout. If
        // one step throws, the steps after it do not run.
        private suspend fun clearUserData() {
            wishRepository.clearWishlistStore()
            postRepository.clearLikesStore()
            userPostRepository.clearUserPostStore()
            withContext(Dispatchers.IO) { userDao.deleteAll() }
            authStore.logout()
        }

        // Works like refreshUser, except that the UserUpdate is sent as the request body.
        override suspend fun updateUser(user: UserUpdate): UserEntity {
            val entity = withContext(Dispatchers.IO) {
                val dto = apiService.updateUser(UserUpdateRequestDto(user))
                val entity = UserEntity(dto)
                userDao.insert(entity)
                entity
            }
            return entity
        }

        // The three refreshes run one after another, not in parallel. An exception from one skips
        // the rest and reaches the caller of connect.
        override suspend fun initUserData() {
            wishRepository.refreshWishlist()
            postRepository.refreshLikes()
            userPostRepository.refreshUserPosts()
        }
    }
}
