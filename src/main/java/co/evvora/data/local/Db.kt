package co.evvora.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import co.evvora.data.dao.BrandDao
import co.evvora.data.dao.CategoryDao
import co.evvora.data.dao.ColorDao
import co.evvora.data.dao.CouponDao
import co.evvora.data.dao.HistoryDao
import co.evvora.data.dao.InfluencerDao
import co.evvora.data.dao.PostLikeDao
import co.evvora.data.dao.StyleDao
import co.evvora.data.dao.TrendDao
import co.evvora.data.dao.TypeDao
import co.evvora.data.dao.UserDao
import co.evvora.data.dao.UserInfluencerDao
import co.evvora.data.dao.UserPostProductDao
import co.evvora.data.dao.VendorDao
import co.evvora.data.dao.WishDao

/**
 * Any change to these entities needs a version bump. Schema export is off, so no schema file is
 * written for migrations. DbImage is a table here, but Db exposes no DAO for it.
 */
@Database(
  entities = [

DbStyle::class,
DbCategory::class,
    DbType::class,
    DbUser::class,
    DbHistory::class,
    DbImage::class,
    DbUserPostProduct::class,
    DbColor::class,
    DbCoupon::class,
    DbVendor::class,
    DbUserInfluencer::class,
    DbWish::class,
    DbInfluencer::class,
    DbPostLike::class,
    DbBrand::class,
    DbTrend::class],

  version = 112,

  exportSchema = false
)
/**
 * Room generates the body of every abstract DAO getter below.
 */
abstract class Db : RoomDatabase() {
  abstract fun styleDao(): StyleDao
  abstract fun trendDao(): TrendDao
  abstract fun categoryDao(): CategoryDao
  abstract fun typeDao(): TypeDao
  abstract fun userDao(): UserDao
  abstract fun userInfluencerDao(): UserInfluencerDao
  abstract fun historyDao(): HistoryDao
  abstract fun userPostProductDao(): UserPostProductDao
  abstract fun vendorDao(): VendorDao
  abstract fun wishDao(): WishDao
  abstract fun brandDao(): BrandDao
  abstract fun colorDao(): ColorDao
  abstract fun couponDao(): CouponDao
  abstract fun influencerDao(): InfluencerDao
  abstract fun postLikeDao(): PostLikeDao
}
