/*
 * Implements the abstract Db database for Room. It hands out one shared DAO per interface and
 * defines the version 4 SQLite schema of 15 tables and the vendor_with_coupons view. It checks an
 * existing file against that schema and can wipe every table. createOpenHelper wraps a
 * RoomOpenHelper.Delegate in the SupportSQLiteOpenHelper made by the configured factory, so
 * opening the file drives createAllTables and onCreate on a new file, onPreMigrate,
 * onValidateSchema and onPostMigrate around migrations, and onOpen on every open. onOpen stores
 * the connection in mDatabase and starts the InvalidationTracker from createInvalidationTracker,
 * which must list the same tables the schema creates. All DAO getters lock on this object, and
 * each DAO receives this database to run its queries.
 */
package co.evvora.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.evvora.data.dao.BrandDao;
import co.evvora.data.dao.BrandDaoImpl;
import co.evvora.data.dao.CategoryDao;
import co.evvora.data.dao.ColorDao;
import co.evvora.data.dao.ColorDaoImpl;
import co.evvora.data.dao.CouponDao;
import co.evvora.data.dao.CouponDao_Impl;
import co.evvora.data.dao.HistoryDao;
import co.evvora.data.dao.InfluencerDao;
import co.evvora.data.dao.InfluencerDao_Impl;
import co.evvora.data.dao.PostLikeDao;
import co.evvora.data.dao.PostLikeDao_Impl;
import co.evvora.data.dao.StyleDao;
import co.evvora.data.dao.StyleDao_Impl;
import co.evvora.data.dao.TrendDao;
import co.evvora.data.dao.TrendDao_Impl;
import co.evvora.data.dao.TypeCategoryDaoImpl;
import co.evvora.data.dao.TypeDao;
import co.evvora.data.dao.TypeDaoImpl;
import co.evvora.data.dao.UserDao;
import co.evvora.data.dao.UserDaoImpl;
import co.evvora.data.dao.UserInfluencerDao;
import co.evvora.data.dao.UserInfluencerDaoImpl;
import co.evvora.data.dao.UserPostDaoImpl;
import co.evvora.data.dao.UserPostProductDao;
import co.evvora.data.dao.UserPostProductDaoImpl;
import co.evvora.data.dao.VendorDao;
import co.evvora.data.dao.VendorDaoImpl;
import co.evvora.data.dao.WishDao;
import co.evvora.data.dao.WishDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete Db whose fifteen DAO fields start null and are filled on first request. A getter never
 * leaves two instances in the same field, because the null check is repeated under the lock on
 * this.
 */
public final class Db_Impl extends Db {
    /**
     * volatile is what lets the unlocked first read in brandDao() be trusted: a thread that sees a
     * non-null value also sees the DAO fully constructed. The same holds for every DAO field
     * below.
     */
    private volatile BrandDao brandDao;

    private volatile ColorDao colorDao;

    private volatile StyleDao styleDao;

    private volatile InfluencerDao influencerDao;

    private volatile PostLikeDao postLikeDao;

    private volatile TrendDao trendDao;

    private volatile CategoryDao categoryDao;

    private volatile TypeDao typeDao;

    private volatile VendorDao vendorDao;

    private volatile CouponDao couponDao;

    private volatile WishDao wishDao;

    private volatile UserDao userDao;

    /**
     * Read and written only by historyDao(), which stores a UserPostDaoImpl here behind the
     * HistoryDao type, so searching for the getter name will not find this field.
     */
    private volatile HistoryDao userPostDao;

    private volatile UserPostProductDao userPostProductDao;

    private volatile UserInfluencerDao userInfluencerDao;

    /**
     * Returns the one StyleDao for this database using double-checked locking, the pattern every
     * DAO getter here repeats. The fast path reads the volatile field with no lock, and only when
     * it is null does the method lock this and look again. Two threads that both see null at first
     * still end with the same instance, because the second one finds the field set once it gets
     * the lock.
     */
    @Override
    public StyleDao styleDao() {
        // Fast path: no code in this class sets a DAO field back to null, so after the first call
        // every later call returns here without locking.
        if (styleDao != null) {
            return styleDao;
        } else {
            synchronized(this) {
                // Second check inside the lock. Without it, a thread that waited on the lock would
                // replace the instance another thread had just stored, and callers could hold
                // different DAOs.
                if(styleDao == null) {
                    // The DAO is given this database, so its queries go through the same open
                    // helper and invalidation tracker as every other DAO.
                    styleDao = new StyleDao_Impl(this);
                }
                // Returning inside the lock hands back exactly the value that was checked or just
                // written.
                return styleDao;
            }
        }
    }

    /**
     * Returns the shared TrendDao kept in trendDao, built on first use with the same locking as
     * the other DAO getters.
     */
    @Override
    public TrendDao trendDao() {
        if (trendDao != null) {
            return trendDao;
        } else {
            synchronized(this) {
                if(trendDao == null) {
                    // Built only when trendDao is still null under the lock, like the other DAO
                    // fields.
                    trendDao = new TrendDao_Impl(this);
                }
                return trendDao;
            }
        }
    }

    /**
     * Returns the shared CategoryDao, backed by TypeCategoryDaoImpl and stored in categoryDao.
     */
    @Override
    public CategoryDao categoryDao() {
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized(this) {
                if(categoryDao == null) {
                    categoryDao = new TypeCategoryDaoImpl(this);
                }
                return categoryDao;
            }
        }
    }

    /**
     * Returns the shared TypeDao, backed by TypeDaoImpl and stored in typeDao.
     */
    @Override
    public TypeDao typeDao() {
        if (typeDao != null) {
            return typeDao;
        } else {
            synchronized(this) {
                if(typeDao == null) {
                    typeDao = new TypeDaoImpl(this);
                }
                return typeDao;
            }
        }
    }

    /**
     * Returns the single UserDao, a UserDaoImpl, created on first call under the lock on this.
     */
    @Override
    public UserDao userDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    /**
     * Returns the single UserInfluencerDao, a UserInfluencerDaoImpl, with the same lazy, locked
     * creation as the other getters.
     */
    @Override
    public UserInfluencerDao userInfluencerDao() {
        if (userInfluencerDao != null) {
            return userInfluencerDao;
        } else {
            synchronized(this) {
                if(userInfluencerDao == null) {
                    userInfluencerDao = new UserInfluencerDaoImpl(this);
                }
                return userInfluencerDao;
            }
        }
    }

    /**
     * Returns the HistoryDao kept in the userPostDao field. It is built as a UserPostDaoImpl on
     * first call, with the same double check under the lock.
     */
    @Override
    public HistoryDao historyDao() {
        if (userPostDao != null) {
            return userPostDao;
        } else {
            synchronized(this) {
                if(userPostDao == null) {
                    userPostDao = new UserPostDaoImpl(this);
                }
                return userPostDao;
            }
        }
    }

    /**
     * Returns the single UserPostProductDao, a UserPostProductDaoImpl, created once under the
     * lock.
     */
    @Override
    public UserPostProductDao userPostProductDao() {
        if (userPostProductDao != null) {
            return userPostProductDao;
        } else {
            synchronized(this) {
                if(userPostProductDao == null) {
                    userPostProductDao = new UserPostProductDaoImpl(this);
                }
                return userPostProductDao;
            }
        }
    }

    /**
     * Returns the shared VendorDao, backed by VendorDaoImpl and stored in vendorDao.
     */
    @Override
    public VendorDao vendorDao() {
        if (vendorDao != null) {
            return vendorDao;
        } else {
            synchronized(this) {
                if(vendorDao == null) {
                    vendorDao = new VendorDaoImpl(this);
                }
                return vendorDao;
            }
        }
    }

    /**
     * Returns the single WishDao, a WishDaoImpl, created once under the lock.
     */
    @Override
    public WishDao wishDao() {
        if (wishDao != null) {
            return wishDao;
        } else {
            synchronized(this) {
                if(wishDao == null) {
                    wishDao = new WishDaoImpl(this);
                }
                return wishDao;
            }
        }
    }

    /**
     * Builds the tracker that tells observers which tables changed. The view map lets a query on
     * vendor_with_coupons be re-run when vendor or coupon changes, since writes land on those
     * tables and never on the view itself. The table list must name every table made in
     * createAllTables, because a table left out here would never notify its observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Left empty: no table in this schema is reported under another table's name.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
        // The two tables joined by the view. A write to either one marks vendor_with_coupons as
        // changed for its observers.
        HashSet<String> _vendorWithCouponsTables = new HashSet<String>(2);
        _vendorWithCouponsTables.add("vendor");
        _vendorWithCouponsTables.add("coupon");
        _viewTables.put("vendor_with_coupons", _vendorWithCouponsTables);
        // The same fifteen names, in the same order, as createAllTables and clearAllTables. Adding
        // a table to the schema means adding it here too.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "brand","color","influencer","post_like","style","trend","type_category","type","vendor","coupon","wish","user","user_post","user_post_product","user_influencer");
    }

    /**
     * Builds the SupportSQLiteOpenHelper for this database. The RoomOpenHelper below carries the
     * schema version, the create, drop and validation steps and the identity hashes. The factory
     * from the configuration turns it into the object that opens the file.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 is the schema version SQLite stores in the file. Opening a file at another
        // version makes RoomOpenHelper run migrations from the configuration. When destructive
        // fallback is allowed instead, it drops and re-creates everything through dropAllTables
        // and createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every table uses an INTEGER id as its only primary key, with no foreign keys or
                // indices. The validation in onValidateSchema depends on that shape.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `brand` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Same three-column shape as brand. onValidateSchema expects these exact names,
                // types and NOT NULL flags.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `color` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `influencer` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `picture_url` TEXT NOT NULL, `profile_url` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // post_like is keyed by id_post instead of id, so a post has at most one row
                // holding its awesomeness value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `post_like` (`id_post` INTEGER NOT NULL, `awesomeness` INTEGER NOT NULL, PRIMARY KEY(`id_post`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `style` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `trend` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `picture_url` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `type_category` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // category_id is a plain INTEGER. Nothing in the schema ties it to a type_category
                // row, so the two can drift apart.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `type` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `picture_url` TEXT NOT NULL, `category_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vendor` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `picture_url` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // A coupon links to a vendor only through vendor_id, the column the
                // vendor_with_coupons view joins on. end_date is stored as an INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `coupon` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `end_date` INTEGER NOT NULL, `code` TEXT NOT NULL, `discount` TEXT NOT NULL, `vendor_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // store_url is the only column in wish without NOT NULL. The matching
                // TableInfo.Column in onValidateSchema must therefore pass false.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wish` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `vendor_id` INTEGER NOT NULL, `vendor_name` TEXT NOT NULL, `price` REAL NOT NULL, `currency` TEXT NOT NULL, `store_url` TEXT, `image_url` TEXT NOT NULL, `coupons_count` INTEGER NOT NULL, `wish_date` INTEGER NOT NULL, `cashback` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // In user, only id, invitation_code, wallet, min_wallet_balance_for_payout,
                // currency and the three bonus columns are NOT NULL. All others may be null, and
                // onValidateSchema repeats each of these choices column by column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `picture_url` TEXT, `birthdate` INTEGER, `zip_code` TEXT, `city` TEXT, `country` TEXT, `phone` TEXT, `mail` TEXT, `referrer_full_name` TEXT, `referrer_code` TEXT, `referrer_picture_url` TEXT, `invitation_code` TEXT NOT NULL, `paypal_id` TEXT, `wallet` REAL NOT NULL, `min_wallet_balance_for_payout` REAL NOT NULL, `currency` TEXT NOT NULL, `signup_bonus` REAL NOT NULL, `referrer_bonus` REAL NOT NULL, `friend_bonus` REAL NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_post` (`id` INTEGER NOT NULL, `picture_url` TEXT NOT NULL, `description` TEXT NOT NULL, `hashtags` TEXT NOT NULL, `influencer_name` TEXT NOT NULL, `influencer_profile_url` TEXT NOT NULL, `influencer_picture_url` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // user_post_product has the same columns as wish, except that user_post_id
                // replaces wish_date; store_url is again the one nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_post_product` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `vendor_id` INTEGER NOT NULL, `vendor_name` TEXT NOT NULL, `price` REAL NOT NULL, `currency` TEXT NOT NULL, `store_url` TEXT, `image_url` TEXT NOT NULL, `coupons_count` INTEGER NOT NULL, `cashback` INTEGER NOT NULL, `user_post_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // user_influencer stores nothing but ids.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_influencer` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Because of the inner JOIN, a vendor with no coupons has no row. For example,
                // vendor 5 with coupons 11 and 12 gives one row with coupon_count 2, and a vendor
                // with none is left out. Unlike the tables, this statement has no IF NOT EXISTS,
                // so it fails if the view already exists. The text must match the ViewInfo in
                // onValidateSchema exactly.
                _db.execSQL("CREATE VIEW `vendor_with_coupons` AS SELECT vendor.*, count(coupon.id) AS coupon_count FROM vendor JOIN coupon ON coupon.vendor_id = vendor.id GROUP BY vendor.id ORDER BY vendor.label");
                // room_master_table holds a single row with id 42. RoomOpenHelper reads its
                // identity_hash on open and compares it with the hash given to its constructor, so
                // a mismatch shows the file's schema differs from this code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one row with id 42 even when createAllTables runs again
                // after a destructive reset. The quoted hash must equal the first string passed
                // after the delegate.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50c36a3976cea1264c5707194a96ba87')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops every table created in createAllTables, then the view. Any table added there must be
                // dropped here, or it will survive a destructive reset with its old layout.
                _db.execSQL("DROP TABLE IF EXISTS `brand`");
                _db.execSQL("DROP TABLE IF EXISTS `color`");
                _db.execSQL("DROP TABLE IF EXISTS `influencer`");
                _db.execSQL("DROP TABLE IF EXISTS `post_like`");
                _db.execSQL("DROP TABLE IF EXISTS `style`");
                _db.execSQL("DROP TABLE IF EXISTS `trend`");
                _db.execSQL("DROP TABLE IF EXISTS `type_category`");
                _db.execSQL("DROP TABLE IF EXISTS `type`");
                _db.execSQL("DROP TABLE IF EXISTS `vendor`");
                _db.execSQL("DROP TABLE IF EXISTS `coupon`");
                _db.execSQL("DROP TABLE IF EXISTS `wish`");
                _db.execSQL("DROP TABLE IF EXISTS `user`");
                _db.execSQL("DROP TABLE IF EXISTS `user_post`");
                _db.execSQL("DROP TABLE IF EXISTS `user_post_product`");
                _db.execSQL("DROP TABLE IF EXISTS `user_influencer`");
                _db.execSQL("DROP VIEW IF EXISTS `vendor_with_coupons`");
                // The null check covers a database with no callback list. Otherwise each callback
                // is told of the destructive reset after all drops have run.
                if (mCallbacks != null) {
                    // Index loop with the size read once; callbacks are notified in list order.
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Hands the freshly created database to each registered callback, after the
                // statements in createAllTables have run.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            // Runs on every open of the file, including the first one after onCreate.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in the superclass field mDatabase, then starts change
                // tracking on it. Callbacks run last, so a callback's onOpen already sees tracking
                // in place.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step and removes the triggers Room keeps for syncing
                // full-text tables, so migrations can alter tables without them firing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks each table and then the view against the expected shape. The first difference
            // returns a failed result whose message names the entity class and prints both the
            // expected and the found shape, which RoomOpenHelper reports as an error. Only when
            // every check matches does the method reach the final success result.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The map capacity equals the column count, 3 here. The other tables follow the
                // same rule, such as 21 for user.
                final HashMap<String, TableInfo.Column> _columnsBrand = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are the name, declared type, not-null flag, position in the
                // primary key (1 for the key column, 0 for the rest) and the default value, null
                // here. Every expected column in this method is built the same way.
                _columnsBrand.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBrand.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsBrand.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                // Empty sets: if the live brand table had a foreign key or an index, it would no
                // longer equal this expectation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysBrand = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBrand = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBrand = new TableInfo("brand", _columnsBrand, _foreignKeysBrand, _indicesBrand);
                // Reads the live shape of brand from the open database for comparison.
                final TableInfo _existingBrand = TableInfo.read(_db, "brand");
                // Any difference in a column's type, nullability or key position fails here and
                // stops validation before later tables are read.
                if (!_infoBrand.equals(_existingBrand)) {
                    return new RoomOpenHelper.ValidationResult(false, "brand(co.evvora.data.entities.Brand).\n"
                            + " Expected:\n" + _infoBrand + "\n"
                            + " Found:\n" + _existingBrand);
                }
                // color is checked against the same three columns as brand.
                final HashMap<String, TableInfo.Column> _columnsColor = new HashMap<String, TableInfo.Column>(3);
                _columnsColor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsColor.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsColor.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysColor = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesColor = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoColor = new TableInfo("color", _columnsColor, _foreignKeysColor, _indicesColor);
                final TableInfo _existingColor = TableInfo.read(_db, "color");
                if (!_infoColor.equals(_existingColor)) {
                    return new RoomOpenHelper.ValidationResult(false, "color(co.evvora.data.entities.Color).\n"
                            + " Expected:\n" + _infoColor + "\n"
                            + " Found:\n" + _existingColor);
                }
                // influencer adds profile_url to the usual id, name and picture columns: four
                // columns, all NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsInfluencer = new HashMap<String, TableInfo.Column>(4);
                _columnsInfluencer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsInfluencer.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsInfluencer.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                _columnsInfluencer.put("profile_url", new TableInfo.Column("profile_url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInfluencer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInfluencer = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInfluencer = new TableInfo("influencer", _columnsInfluencer, _foreignKeysInfluencer, _indicesInfluencer);
                final TableInfo _existingInfluencer = TableInfo.read(_db, "influencer");
                if (!_infoInfluencer.equals(_existingInfluencer)) {
                    return new RoomOpenHelper.ValidationResult(false, "influencer(co.evvora.data.entities.Influencer).\n"
                            + " Expected:\n" + _infoInfluencer + "\n"
                            + " Found:\n" + _existingInfluencer);
                }
                // The key position 1 sits on id_post, matching the PRIMARY KEY in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsPostLike = new HashMap<String, TableInfo.Column>(2);
                _columnsPostLike.put("id_post", new TableInfo.Column("id_post", "INTEGER", true, 1, null, 1));
                _columnsPostLike.put("awesomeness", new TableInfo.Column("awesomeness", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPostLike = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPostLike = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPostLike = new TableInfo("post_like", _columnsPostLike, _foreignKeysPostLike, _indicesPostLike);
                final TableInfo _existingPostLike = TableInfo.read(_db, "post_like");
                if (!_infoPostLike.equals(_existingPostLike)) {
                    return new RoomOpenHelper.ValidationResult(false, "post_like(co.evvora.data.entities.Like).\n"
                            + " Expected:\n" + _infoPostLike + "\n"
                            + " Found:\n" + _existingPostLike);
                }
                // style has the same three columns as brand and color.
                final HashMap<String, TableInfo.Column> _columnsStyle = new HashMap<String, TableInfo.Column>(3);
                _columnsStyle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStyle.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsStyle.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStyle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStyle = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStyle = new TableInfo("style", _columnsStyle, _foreignKeysStyle, _indicesStyle);
                final TableInfo _existingStyle = TableInfo.read(_db, "style");
                if (!_infoStyle.equals(_existingStyle)) {
                    return new RoomOpenHelper.ValidationResult(false, "style(co.evvora.data.entities.Style).\n"
                            + " Expected:\n" + _infoStyle + "\n"
                            + " Found:\n" + _existingStyle);
                }
                // trend adds a NOT NULL tag column to the three shared ones.
                final HashMap<String, TableInfo.Column> _columnsTrend = new HashMap<String, TableInfo.Column>(4);
                _columnsTrend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTrend.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsTrend.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                _columnsTrend.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrend = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTrend = new TableInfo("trend", _columnsTrend, _foreignKeysTrend, _indicesTrend);
                final TableInfo _existingTrend = TableInfo.read(_db, "trend");
                if (!_infoTrend.equals(_existingTrend)) {
                    return new RoomOpenHelper.ValidationResult(false, "trend(co.evvora.data.entities.Trend).\n"
                            + " Expected:\n" + _infoTrend + "\n"
                            + " Found:\n" + _existingTrend);
                }
                // type_category has only id and label, with no picture_url.
                final HashMap<String, TableInfo.Column> _columnsTypeCategory = new HashMap<String, TableInfo.Column>(2);
                _columnsTypeCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTypeCategory.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTypeCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTypeCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTypeCategory = new TableInfo("type_category", _columnsTypeCategory, _foreignKeysTypeCategory, _indicesTypeCategory);
                final TableInfo _existingTypeCategory = TableInfo.read(_db, "type_category");
                if (!_infoTypeCategory.equals(_existingTypeCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "type_category(co.evvora.data.entities.TypeCategory).\n"
                            + " Expected:\n" + _infoTypeCategory + "\n"
                            + " Found:\n" + _existingTypeCategory);
                }
                // type carries category_id as an ordinary NOT NULL INTEGER, not as a key.
                final HashMap<String, TableInfo.Column> _columnsType = new HashMap<String, TableInfo.Column>(4);
                _columnsType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsType.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsType.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                _columnsType.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoType = new TableInfo("type", _columnsType, _foreignKeysType, _indicesType);
                final TableInfo _existingType = TableInfo.read(_db, "type");
                if (!_infoType.equals(_existingType)) {
                    return new RoomOpenHelper.ValidationResult(false, "type(co.evvora.data.entities.Type).\n"
                            + " Expected:\n" + _infoType + "\n"
                            + " Found:\n" + _existingType);
                }
                // vendor has four columns, and they are the ones the view selects through
                // vendor.*.
                final HashMap<String, TableInfo.Column> _columnsVendor = new HashMap<String, TableInfo.Column>(4);
                _columnsVendor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVendor.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsVendor.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                _columnsVendor.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVendor = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVendor = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVendor = new TableInfo("vendor", _columnsVendor, _foreignKeysVendor, _indicesVendor);
                final TableInfo _existingVendor = TableInfo.read(_db, "vendor");
                if (!_infoVendor.equals(_existingVendor)) {
                    return new RoomOpenHelper.ValidationResult(false, "vendor(co.evvora.data.entities.Vendor).\n"
                            + " Expected:\n" + _infoVendor + "\n"
                            + " Found:\n" + _existingVendor);
                }
                // coupon's six columns include vendor_id, the join column used by the view.
                final HashMap<String, TableInfo.Column> _columnsCoupon = new HashMap<String, TableInfo.Column>(6);
                _columnsCoupon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCoupon.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsCoupon.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0, null, 1));
                _columnsCoupon.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsCoupon.put("discount", new TableInfo.Column("discount", "TEXT", true, 0, null, 1));
                _columnsCoupon.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCoupon = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCoupon = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCoupon = new TableInfo("coupon", _columnsCoupon, _foreignKeysCoupon, _indicesCoupon);
                final TableInfo _existingCoupon = TableInfo.read(_db, "coupon");
                if (!_infoCoupon.equals(_existingCoupon)) {
                    return new RoomOpenHelper.ValidationResult(false, "coupon(co.evvora.data.entities.Coupon).\n"
                            + " Expected:\n" + _infoCoupon + "\n"
                            + " Found:\n" + _existingCoupon);
                }
                // wish has eleven columns, all NOT NULL except store_url.
                final HashMap<String, TableInfo.Column> _columnsWish = new HashMap<String, TableInfo.Column>(11);
                _columnsWish.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWish.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsWish.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", true, 0, null, 1));
                _columnsWish.put("vendor_name", new TableInfo.Column("vendor_name", "TEXT", true, 0, null, 1));
                _columnsWish.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
                _columnsWish.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                // false here matches the missing NOT NULL on store_url in createAllTables. Setting
                // it to true would fail every existing file.
                _columnsWish.put("store_url", new TableInfo.Column("store_url", "TEXT", false, 0, null, 1));
                _columnsWish.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
                _columnsWish.put("coupons_count", new TableInfo.Column("coupons_count", "INTEGER", true, 0, null, 1));
                _columnsWish.put("wish_date", new TableInfo.Column("wish_date", "INTEGER", true, 0, null, 1));
                _columnsWish.put("cashback", new TableInfo.Column("cashback", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWish = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWish = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWish = new TableInfo("wish", _columnsWish, _foreignKeysWish, _indicesWish);
                final TableInfo _existingWish = TableInfo.read(_db, "wish");
                if (!_infoWish.equals(_existingWish)) {
                    return new RoomOpenHelper.ValidationResult(false, "wish(co.evvora.data.entities.Wish).\n"
                            + " Expected:\n" + _infoWish + "\n"
                            + " Found:\n" + _existingWish);
                }
                // user is the widest table, and most of its columns are nullable, so the not-null
                // flags below switch back and forth.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(21);
                _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUser.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
                _columnsUser.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
                _columnsUser.put("picture_url", new TableInfo.Column("picture_url", "TEXT", false, 0, null, 1));
                _columnsUser.put("birthdate", new TableInfo.Column("birthdate", "INTEGER", false, 0, null, 1));
                _columnsUser.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0, null, 1));
                _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsUser.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsUser.put("mail", new TableInfo.Column("mail", "TEXT", false, 0, null, 1));
                _columnsUser.put("referrer_full_name", new TableInfo.Column("referrer_full_name", "TEXT", false, 0, null, 1));
                _columnsUser.put("referrer_code", new TableInfo.Column("referrer_code", "TEXT", false, 0, null, 1));
                _columnsUser.put("referrer_picture_url", new TableInfo.Column("referrer_picture_url", "TEXT", false, 0, null, 1));
                // invitation_code is the only NOT NULL text column among the profile fields.
                _columnsUser.put("invitation_code", new TableInfo.Column("invitation_code", "TEXT", true, 0, null, 1));
                _columnsUser.put("paypal_id", new TableInfo.Column("paypal_id", "TEXT", false, 0, null, 1));
                _columnsUser.put("wallet", new TableInfo.Column("wallet", "REAL", true, 0, null, 1));
                _columnsUser.put("min_wallet_balance_for_payout", new TableInfo.Column("min_wallet_balance_for_payout", "REAL", true, 0, null, 1));
                _columnsUser.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsUser.put("signup_bonus", new TableInfo.Column("signup_bonus", "REAL", true, 0, null, 1));
                _columnsUser.put("referrer_bonus", new TableInfo.Column("referrer_bonus", "REAL", true, 0, null, 1));
                _columnsUser.put("friend_bonus", new TableInfo.Column("friend_bonus", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "user(co.evvora.data.entities.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // user_post has eight columns, all NOT NULL, with status stored as an INTEGER.
                final HashMap<String, TableInfo.Column> _columnsUserPost = new HashMap<String, TableInfo.Column>(8);
                _columnsUserPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserPost.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
                _columnsUserPost.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsUserPost.put("hashtags", new TableInfo.Column("hashtags", "TEXT", true, 0, null, 1));
                _columnsUserPost.put("influencer_name", new TableInfo.Column("influencer_name", "TEXT", true, 0, null, 1));
                _columnsUserPost.put("influencer_profile_url", new TableInfo.Column("influencer_profile_url", "TEXT", true, 0, null, 1));
                _columnsUserPost.put("influencer_picture_url", new TableInfo.Column("influencer_picture_url", "TEXT", true, 0, null, 1));
                _columnsUserPost.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserPost = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserPost = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserPost = new TableInfo("user_post", _columnsUserPost, _foreignKeysUserPost, _indicesUserPost);
                final TableInfo _existingUserPost = TableInfo.read(_db, "user_post");
                if (!_infoUserPost.equals(_existingUserPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_post(co.evvora.data.entities.UserPost).\n"
                            + " Expected:\n" + _infoUserPost + "\n"
                            + " Found:\n" + _existingUserPost);
                }
                // user_post_product has eleven columns, and store_url is again the single nullable
                // one.
                final HashMap<String, TableInfo.Column> _columnsUserPostProduct = new HashMap<String, TableInfo.Column>(11);
                _columnsUserPostProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserPostProduct.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsUserPostProduct.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", true, 0, null, 1));
                _columnsUserPostProduct.put("vendor_name", new TableInfo.Column("vendor_name", "TEXT", true, 0, null, 1));
                _columnsUserPostProduct.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
                _columnsUserPostProduct.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsUserPostProduct.put("store_url", new TableInfo.Column("store_url", "TEXT", false, 0, null, 1));
                _columnsUserPostProduct.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
                _columnsUserPostProduct.put("coupons_count", new TableInfo.Column("coupons_count", "INTEGER", true, 0, null, 1));
                _columnsUserPostProduct.put("cashback", new TableInfo.Column("cashback", "INTEGER", true, 0, null, 1));
                _columnsUserPostProduct.put("user_post_id", new TableInfo.Column("user_post_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserPostProduct = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserPostProduct = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserPostProduct = new TableInfo("user_post_product", _columnsUserPostProduct, _foreignKeysUserPostProduct, _indicesUserPostProduct);
                final TableInfo _existingUserPostProduct = TableInfo.read(_db, "user_post_product");
                if (!_infoUserPostProduct.equals(_existingUserPostProduct)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_post_product(co.evvora.data.entities.UserPostProduct).\n"
                            + " Expected:\n" + _infoUserPostProduct + "\n"
                            + " Found:\n" + _existingUserPostProduct);
                }
                // user_influencer has one column, which is its primary key.
                final HashMap<String, TableInfo.Column> _columnsUserInfluencer = new HashMap<String, TableInfo.Column>(1);
                _columnsUserInfluencer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfluencer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfluencer = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfluencer = new TableInfo("user_influencer", _columnsUserInfluencer, _foreignKeysUserInfluencer, _indicesUserInfluencer);
                final TableInfo _existingUserInfluencer = TableInfo.read(_db, "user_influencer");
                if (!_infoUserInfluencer.equals(_existingUserInfluencer)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_influencer(co.evvora.data.entities.UserInfluencer).\n"
                            + " Expected:\n" + _infoUserInfluencer + "\n"
                            + " Found:\n" + _existingUserInfluencer);
                }
                // A view is checked by its SQL text rather than by columns, so this string must
                // equal the CREATE VIEW statement in createAllTables word for word.
                final ViewInfo _infoVendorWithCoupons = new ViewInfo("vendor_with_coupons", "CREATE VIEW `vendor_with_coupons` AS SELECT vendor.*, count(coupon.id) AS coupon_count FROM vendor JOIN coupon ON coupon.vendor_id = vendor.id GROUP BY vendor.id ORDER BY vendor.label");
                // Reads the stored definition of vendor_with_coupons for comparison.
                final ViewInfo _existingVendorWithCoupons = ViewInfo.read(_db, "vendor_with_coupons");
                if (!_infoVendorWithCoupons.equals(_existingVendorWithCoupons)) {
                    return new RoomOpenHelper.ValidationResult(false, "vendor_with_coupons(co.evvora.data.entities.VendorWithCoupons).\n"
                            + " Expected:\n" + _infoVendorWithCoupons + "\n"
                            + " Found:\n" + _existingVendorWithCoupons);
                }
                // Reached only when all fifteen tables and the view match. A null message marks
                // success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Left empty because this schema has no full-text tables, so there are no sync
            // triggers to re-create after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {}
        }, "50c36a3976cea1264c5707194a96ba87", "d0a9c1ec4fdec28efc535e796b2528d8");
        // The helper configuration carries only the context, the file name and the callback. A
        // null name from the configuration gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory named in the configuration creates the helper. The file is not opened until
        // a readable or writable database is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Returns the single BrandDao, a BrandDaoImpl, using the same locked lazy creation as
     * styleDao().
     */
    @Override
    public BrandDao brandDao() {
        if (brandDao != null) {
            return brandDao;
        } else {
            synchronized(this) {
                if(brandDao == null) {
                    brandDao = new BrandDaoImpl(this);
                }
                return brandDao;
            }
        }
    }

    /**
     * Returns the single ColorDao, a ColorDaoImpl, created once under the lock.
     */
    @Override
    public ColorDao colorDao() {
        if (colorDao != null) {
            return colorDao;
        } else {
            synchronized(this) {
                if(colorDao == null) {
                    colorDao = new ColorDaoImpl(this);
                }
                return colorDao;
            }
        }
    }

    /**
     * Returns the single CouponDao, a CouponDao_Impl, created once under the lock.
     */
    @Override
    public CouponDao couponDao() {
        if (couponDao != null) {
            return couponDao;
        } else {
            synchronized(this) {
                if(couponDao == null) {
                    couponDao = new CouponDao_Impl(this);
                }
                return couponDao;
            }
        }
    }

    /**
     * Returns the single InfluencerDao, an InfluencerDao_Impl, created once under the lock.
     */
    @Override
    public InfluencerDao influencerDao() {
        if (influencerDao != null) {
            return influencerDao;
        } else {
            synchronized(this) {
                if(influencerDao == null) {
                    influencerDao = new InfluencerDao_Impl(this);
                }
                return influencerDao;
            }
        }
    }

    /**
     * Returns the single PostLikeDao, a PostLikeDao_Impl, created once under the lock.
     */
    @Override
    public PostLikeDao postLikeDao() {
        if (postLikeDao != null) {
            return postLikeDao;
        } else {
            synchronized(this) {
                if(postLikeDao == null) {
                    postLikeDao = new PostLikeDao_Impl(this);
                }
                return postLikeDao;
            }
        }
    }

    /**
     * Empties all 15 tables in one transaction; the view follows from vendor and coupon.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because clearing every table blocks until the
        // deletes finish.
        super.assertNotMainThread();
        // Asking for the writable database can first run the create or migration steps if the file
        // has not been opened yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction makes the deletes all or nothing. If any DELETE throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every table.
            super.beginTransaction();
            // The tables are listed in tracker order. There are no foreign keys, so the order of
            // deletion does not matter.
            for (String _table : new String[]{"brand","color","influencer","post_like","style","trend","type_category","type","vendor","coupon","wish","user","user_post","user_post_product","user_influencer"}) {
                // A DELETE with no WHERE empties the rows but keeps the table, and
                // vendor_with_coupons comes out empty along with vendor and coupon.
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction even on failure, so the connection is never left inside an open
            // transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection, as when clearAllTables runs within
            // another transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
