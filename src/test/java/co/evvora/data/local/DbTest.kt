package co.evvora.data.local

import android.app.Application
import androidx.room.Room
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color2
import co.evvora.data.entities.Coupon
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.PostLike
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.TrendEntity
import co.evvora.data.entities.TypeCategoryEntity
import co.evvora.data.entities.TypeEntity
import co.evvora.data.entities.UserEntity
import co.evvora.data.entities.UserInfluencerEntity
import co.evvora.data.entities.UserPostEntity
import co.evvora.data.entities.UserPostProduct
import co.evvora.data.entities.Vendor
import co.evvora.data.entities.Wish
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DbTest {
    private lateinit var db: Db

    // Built the way DefaultAppGraph builds the app's database.
    private fun open(): Db =
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), Db::class.java, "AWTZVLCNWZWZSMUEKFSMVCYDNBBQBKAF")
            .fallbackToDestructiveMigration().build()

    @Before
    fun setUp() {
        db = open()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun attributesAreUpsertedAndReadInTheirOrder() = runBlocking<Unit> {
        db.styleDao().insertAll(listOf(StyleEntity(1, "b", "p"), StyleEntity(2, "a", "p")))
        db.styleDao().insertAll(listOf(StyleEntity(1, "c", "p")))
        db.colorDao().insertAll(listOf(Color2(1, "red", "#ff0000"), Color2(2, "black", "#000000")))
        db.categoryDao().insertAll(listOf(TypeCategoryEntity(2, "b"), TypeCategoryEntity(1, "a")))
        db.typeDao().insert(listOf(TypeEntity(1, "shoe", "p", 2), TypeEntity(2, "bag", "p", 1)))
        db.brandDao().insertAll(listOf(Brand(1, "zara", "p"), Brand(2, "gap", "p")))
        db.trendDao().insertAll(listOf(TrendEntity(3, "t", "p", "x"), TrendEntity(7, "u", "p", "y")))
        db.influencerDao().insertAll(listOf(Influencer(1, "Bob", "p", "u"), Influencer(2, "Anna", "p", "u")))

        assertEquals(listOf(2L to "a", 1L to "c"), db.styleDao().getAll().map { it.styleId to it.label })
        assertEquals(listOf(2L, 1L), db.colorDao().getAll().map { it.id })
        assertEquals(listOf(1L, 2L), db.categoryDao().getAll().map { it.typeCategoryId })
        assertEquals(listOf(2L to 1L, 1L to 2L), db.typeDao().getAll().map { it.typeId to it.categoryId })
        assertEquals(listOf(2L, 1L), db.brandDao().getAll().map { it.id })
        assertEquals(listOf(7L, 3L), db.trendDao().getAll().map { it.trendId })
        assertEquals(listOf("Anna", "Bob"), db.influencerDao().getAll().map { it.username })
        assertEquals(listOf(2L), db.influencerDao().searchByUsername("%ann%").map { it.id })
    }

    @Test
    fun couponsSkipExpiredOnesAndTheVendorViewCountsThem() = runBlocking<Unit> {
        val now = System.currentTimeMillis() / 1000
        db.vendorDao().insertAll(listOf(Vendor(1, "b", "p", "u"), Vendor(2, "a", "p", "u"), Vendor(3, "c", "p", "u")))
        db.couponDao().insertAll(listOf(Coupon(1, "old", now - 60, "c", "10%", 1), Coupon(2, "soon", now + 60, "c", "10%", 1),
            Coupon(3, "late", now + 600, "c", "10%", 1), Coupon(4, "other", now + 120, "c", "5%", 2)))

        assertEquals(listOf(3L, 4L, 2L), db.couponDao().getAll().map { it.id })
        assertEquals(setOf(2L, 3L), db.couponDao().getByVendorId(1).map { it.id }.toSet())
        // a vendor without coupons has no row; rows follow the vendor label
        assertEquals(listOf(2L to 1, 1L to 3), db.vendorDao().getAll().map { it.id to it.couponCount })
    }

    @Test
    fun followedInfluencersAreTheJoinedOnes() = runBlocking<Unit> {
        db.influencerDao().insertAll(listOf(Influencer(1, "Bob", "p", "u"), Influencer(2, "Anna", "p", "u")))
        db.userInfluencerDao().insert(UserInfluencerEntity(1))

        assertEquals(listOf(1L), db.influencerDao().getFollowed().map { it.id })
        assertEquals(listOf(1L), db.influencerDao().getAllFlow().first().map { it.id })
        assertNotNull(db.userInfluencerDao().getById(1))
        db.userInfluencerDao().deleteById(1)
        assertNull(db.userInfluencerDao().getById(1))
        assertTrue(db.influencerDao().getFollowed().isEmpty())
    }

    @Test
    fun wishesAreUpsertedAndDeleted() = runBlocking<Unit> {
        fun wish(id: Long, name: String, date: Long) = Wish(id, name, 1, "v", 9.5, "EUR", null, "i", 0, date, true)
        db.wishDao().insertAll(listOf(wish(1, "a", 10), wish(2, "b", 20)))
        db.wishDao().insert(wish(1, "c", 30))

        assertEquals(listOf(wish(1, "c", 30), wish(2, "b", 20)), db.wishDao().getAll())
        db.wishDao().deleteById(1)
        assertEquals(listOf(2L), db.wishDao().observeAll().first().map { it.id })
        db.wishDao().deleteAll()
        assertTrue(db.wishDao().getAll().isEmpty())
    }

    @Test
    fun likesAreUpsertedAndCleared() = runBlocking<Unit> {
        db.postLikeDao().insertAll(listOf(PostLike(1, 1), PostLike(2, 2)))
        // saveLike stores a new value for a post through delete (an insert-or-replace)
        db.postLikeDao().delete(PostLike(1, 3))

        assertEquals(setOf(PostLike(1, 3), PostLike(2, 2)), db.postLikeDao().getAllFlow().first().toSet())
        db.postLikeDao().clearAll()
        assertTrue(db.postLikeDao().getAllFlow().first().isEmpty())
    }

    @Test
    fun userAndLooksSurviveAReopenAndAreDeleted() = runBlocking<Unit> {
        val user = UserEntity(5, "Ann", null, null, Date(1500), null, null, null, null, "a@b.c", null, null, null, "INV",
            null, 1.5, 10.0, "EUR", 1.0, 2.0, 3.0)
        db.userDao().insert(user)
        db.historyDao().insertAll(listOf(UserPostEntity(1, "p", "d", "#a", "n", "u", "i", 0), UserPostEntity(2, "p", "d", "#b", "n", "u", "i", 1)))
        db.userPostProductDao().insert(listOf(UserPostProduct(10, "Shoe", 1, "v", 5.0, "EUR", null, "i", 2, true, 1)))
        db.close()
        db = open()

        assertEquals(user, db.userDao().getUser())
        assertEquals(user, db.userDao().observeUser().first())
        assertEquals(listOf(10L), db.historyDao().getById(1).products.map { it.id })
        assertEquals(listOf(2L to 0, 1L to 1), db.historyDao().observeAll().first().map { it.entity.userPostId to it.products.size })
        db.userPostProductDao().deleteAll()
        db.historyDao().deleteAll()
        db.userDao().deleteAll()
        assertNull(db.userDao().getUser())
        assertTrue(db.historyDao().observeAll().first().isEmpty())
    }
}
