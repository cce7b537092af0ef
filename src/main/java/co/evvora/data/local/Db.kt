/*
 * Declares the Room database, made of fifteen entity tables plus the VendorWithCoupons view, with
 * fifteen abstract DAO accessors that Room implements in a generated subclass. Callers reach data
 * only through these accessors, and every DAO query runs against the tables and view listed in the
 * annotation. A DAO query naming a table or view that is not listed there fails Room's build-time
 * query check.
 */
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
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color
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
import co.evvora.data.entities.VendorWithCoupons
import co.evvora.data.entities.Wish

/**
 * Any change to these entities needs a version bump. Schema export is off, so no schema file is
 * written for migrations.
 */
@Database(
  entities = [

StyleEntity::class,
TypeCategoryEntity::class,
    TypeEntity::class,
    UserEntity::class,
    UserPostEntity::class,
    UserPostProduct::class,
    Color::class,
    Coupon::class,
    Vendor::class,
    UserInfluencerEntity::class,
    Wish::class,
    Influencer::class,
    PostLike::class,
    Brand::class,
    TrendEntity::class],
  views = [VendorWithCoupons::class],

  version = 112,

  exportSchema = false
)
/**
 * Abstract because Room generates the concrete subclass, so instances come from
 * Room.databaseBuilder with Db::class.java rather than from a constructor.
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
  /**
   * Adding or removing an accessor changes no schema, so it needs no version bump unless it also
   * brings a new entity or view into the annotation.
   */
  abstract fun postLikeDao(): PostLikeDao
}
