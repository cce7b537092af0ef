/*
 * Fetches referrers from ApiService on the IO dispatcher and returns each one wrapped as a Friend,
 * in the order received.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.entities.Friend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface FriendRepository {
    suspend fun getFriends(): List<Friend>

    class FriendRepositoryImpl(
        private val apiService: ApiService
    ) : FriendRepository {
        override suspend fun getFriends() = withContext(Dispatchers.IO) {
            apiService.getReferrers().map { Friend(it) }
        }
    }
}
