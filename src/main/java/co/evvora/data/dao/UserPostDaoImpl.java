/*
 * Maps the `user_post` table to `UserPostEntity` rows and reads each post back as a `HistoryItem`
 * together with its `user_post_product` rows. Writes go through a reused insert adapter and a
 * shared delete statement. Reads first run the post query and collect the post ids into a
 * `LongSparseArray` of empty lists. `__fetchRelationshipUserPostProduct` then fills those lists in
 * place from `user_post_product`, and a second pass over the same cursor builds the items. Every
 * method does its work inside one transaction on `__db`, so the post rows and their products come
 * from the same database state.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.evvora.data.entities.HistoryItem;
import co.evvora.data.entities.UserPostEntity;
import co.evvora.data.entities.UserPostProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class UserPostDaoImpl implements HistoryDao {
  /**
   * Backs both prepared statements and every query below; each coroutine call hands it to
   * CoroutinesRoom, which runs the callable off the caller's thread.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserPostEntity> __insertionAdapterOfUserPostEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserPostDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles this insert once and rebinds it for each entity. Because of OR REPLACE,
    // an incoming row that clashes with an existing row on a unique or primary key deletes that
    // row instead of failing.
    this.__insertionAdapterOfUserPostEntity = new EntityInsertionAdapter<UserPostEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_post` (`id`,`picture_url`,`description`,`hashtags`,`influencer_name`,`influencer_profile_url`,`influencer_picture_url`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserPostEntity value) {
        // Bind positions 1 to 8 follow the column order of the INSERT above, so a change to one
        // list must be mirrored in the other. Each nullable text column gets bindNull when its
        // getter returns null, which stores SQL NULL rather than text.
        stmt.bindLong(1, value.getUserPostId());
        if (value.getPictureUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPictureUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getHashtags() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHashtags());
        }
        if (value.getInfluencerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInfluencerName());
        }
        if (value.getInfluencerProfileUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInfluencerProfileUrl());
        }
        if (value.getInfluencerPictureUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInfluencerPictureUrl());
        }
        // Status is stored as an integer and read back with getInt in the queries below.
        stmt.bindLong(8, value.getStatus());
      }
    };
    // Removes every row of `user_post` only; product rows live in another table and are not
    // touched here.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_post";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<UserPostEntity> userPost,
      final Continuation<? super Unit> continuation) {
    // The true flag makes Room run the callable in a transaction context. The finally pairs
    // endTransaction() with beginTransaction() even when the insert throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs the insert once per list element, so an empty list inserts
          // nothing and the transaction still commits.
          __insertionAdapterOfUserPostEntity.insert(userPost);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final long id, final Continuation<? super HistoryItem> continuation) {
    // Flow: bind the id, run the query, collect its id, load the products, then build at most one
    // HistoryItem from the first row.
    final String _sql = "SELECT * FROM user_post WHERE user_post.id = ?";
    // Reserves one argument slot, which the bindLong below fills with the requested id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, true, new Callable<HistoryItem>() {
      @Override
      public HistoryItem call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtags");
            final int _cursorIndexOfInfluencerName = CursorUtil.getColumnIndexOrThrow(_cursor, "influencer_name");
            final int _cursorIndexOfInfluencerProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "influencer_profile_url");
            final int _cursorIndexOfInfluencerPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "influencer_picture_url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Keyed by post id. A duplicate id reuses the existing list, so each id gets exactly
            // one list, and that list object ends up inside the HistoryItem.
            final LongSparseArray<ArrayList<UserPostProduct>> _collectionProducts = new LongSparseArray<ArrayList<UserPostProduct>>();
            // First pass over the cursor only collects keys; no entities are built yet.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<UserPostProduct> _tmpProductsCollection = _collectionProducts.get(_tmpKey);
              if (_tmpProductsCollection == null) {
                _tmpProductsCollection = new ArrayList<UserPostProduct>();
                _collectionProducts.put(_tmpKey, _tmpProductsCollection);
              }
            }
            // Rewinds to before the first row so that the later moveToFirst or moveToNext starts
            // again at row one.
            _cursor.moveToPosition(-1);
            // Fills the lists in the map in place; the product query runs inside this same
            // transaction.
            __fetchRelationshipUserPostProduct(_collectionProducts);
            final HistoryItem _result;
            // Only the first row becomes the result. When the query matched no row, the method
            // returns null instead of an empty item.
            if (_cursor.moveToFirst()) {
              final UserPostEntity _tmpUserPost;
              // A row whose eight columns are all NULL yields a null entity rather than an entity
              // full of defaults.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPictureUrl) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfHashtags) && _cursor.isNull(_cursorIndexOfInfluencerName) && _cursor.isNull(_cursorIndexOfInfluencerProfileUrl) && _cursor.isNull(_cursorIndexOfInfluencerPictureUrl) && _cursor.isNull(_cursorIndexOfStatus)) {
                _tmpUserPost = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpPictureUrl;
                if (_cursor.isNull(_cursorIndexOfPictureUrl)) {
                  _tmpPictureUrl = null;
                } else {
                  _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpHashtags;
                if (_cursor.isNull(_cursorIndexOfHashtags)) {
                  _tmpHashtags = null;
                } else {
                  _tmpHashtags = _cursor.getString(_cursorIndexOfHashtags);
                }
                final String _tmpInfluencerName;
                if (_cursor.isNull(_cursorIndexOfInfluencerName)) {
                  _tmpInfluencerName = null;
                } else {
                  _tmpInfluencerName = _cursor.getString(_cursorIndexOfInfluencerName);
                }
                final String _tmpInfluencerProfileUrl;
                if (_cursor.isNull(_cursorIndexOfInfluencerProfileUrl)) {
                  _tmpInfluencerProfileUrl = null;
                } else {
                  _tmpInfluencerProfileUrl = _cursor.getString(_cursorIndexOfInfluencerProfileUrl);
                }
                final String _tmpInfluencerPictureUrl;
                if (_cursor.isNull(_cursorIndexOfInfluencerPictureUrl)) {
                  _tmpInfluencerPictureUrl = null;
                } else {
                  _tmpInfluencerPictureUrl = _cursor.getString(_cursorIndexOfInfluencerPictureUrl);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _tmpUserPost = new UserPostEntity(_tmpId,_tmpPictureUrl,_tmpDescription,_tmpHashtags,_tmpInfluencerName,_tmpInfluencerProfileUrl,_tmpInfluencerPictureUrl,_tmpStatus);
              }
              // A post with no matching products gets a fresh empty list, so HistoryItem never
              // receives a null list.
              ArrayList<UserPostProduct> _tmpProductsCollection_1 = _collectionProducts.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpProductsCollection_1 == null) {
                _tmpProductsCollection_1 = new ArrayList<UserPostProduct>();
              }
              _result = new HistoryItem(_tmpUserPost,_tmpProductsCollection_1);
            } else {
              _result = null;
            }
            // Marking the transaction successful before returning lets endTransaction commit. The
            // transaction's purpose here is a consistent view across the two queries.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // This statement serves a single run, so it is released together with the cursor.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before the try and released in the finally after endTransaction(), so it is
        // returned for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is ignored; deleting from an empty table still commits
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<HistoryItem>> observeAll() {
    // Newest first: rows come back in descending id order, and the list keeps that order.
    final String _sql = "SELECT * FROM user_post ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both table names are watched, so the flow re-runs this callable and emits a new list
    // whenever posts or their products change. A change to products alone still refreshes the
    // items.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"user_post_product","user_post"}, new Callable<List<HistoryItem>>() {
      @Override
      public List<HistoryItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtags");
            final int _cursorIndexOfInfluencerName = CursorUtil.getColumnIndexOrThrow(_cursor, "influencer_name");
            final int _cursorIndexOfInfluencerProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "influencer_profile_url");
            final int _cursorIndexOfInfluencerPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "influencer_picture_url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final LongSparseArray<ArrayList<UserPostProduct>> _collectionProducts = new LongSparseArray<ArrayList<UserPostProduct>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<UserPostProduct> _tmpProductsCollection = _collectionProducts.get(_tmpKey);
              if (_tmpProductsCollection == null) {
                _tmpProductsCollection = new ArrayList<UserPostProduct>();
                _collectionProducts.put(_tmpKey, _tmpProductsCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipUserPostProduct(_collectionProducts);
            // The list is presized to the row count; an empty table yields an empty list, not
            // null.
            final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
            // Second pass over the rewound cursor builds one HistoryItem per row, each using the
            // lists the product fetch filled in.
            while (_cursor.moveToNext()) {
              final HistoryItem _item;
              final UserPostEntity _tmpUserPost;
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPictureUrl) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfHashtags) && _cursor.isNull(_cursorIndexOfInfluencerName) && _cursor.isNull(_cursorIndexOfInfluencerProfileUrl) && _cursor.isNull(_cursorIndexOfInfluencerPictureUrl) && _cursor.isNull(_cursorIndexOfStatus)) {
                _tmpUserPost = null;
              } else {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpPictureUrl;
                if (_cursor.isNull(_cursorIndexOfPictureUrl)) {
                  _tmpPictureUrl = null;
                } else {
                  _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpHashtags;
                if (_cursor.isNull(_cursorIndexOfHashtags)) {
                  _tmpHashtags = null;
                } else {
                  _tmpHashtags = _cursor.getString(_cursorIndexOfHashtags);
                }
                final String _tmpInfluencerName;
                if (_cursor.isNull(_cursorIndexOfInfluencerName)) {
                  _tmpInfluencerName = null;
                } else {
                  _tmpInfluencerName = _cursor.getString(_cursorIndexOfInfluencerName);
                }
                final String _tmpInfluencerProfileUrl;
                if (_cursor.isNull(_cursorIndexOfInfluencerProfileUrl)) {
                  _tmpInfluencerProfileUrl = null;
                } else {
                  _tmpInfluencerProfileUrl = _cursor.getString(_cursorIndexOfInfluencerProfileUrl);
                }
                final String _tmpInfluencerPictureUrl;
                if (_cursor.isNull(_cursorIndexOfInfluencerPictureUrl)) {
                  _tmpInfluencerPictureUrl = null;
                } else {
                  _tmpInfluencerPictureUrl = _cursor.getString(_cursorIndexOfInfluencerPictureUrl);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _tmpUserPost = new UserPostEntity(_tmpId,_tmpPictureUrl,_tmpDescription,_tmpHashtags,_tmpInfluencerName,_tmpInfluencerProfileUrl,_tmpInfluencerPictureUrl,_tmpStatus);
              }
              // A missing key falls back to an empty list, as in getById.
              ArrayList<UserPostProduct> _tmpProductsCollection_1 = _collectionProducts.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpProductsCollection_1 == null) {
                _tmpProductsCollection_1 = new ArrayList<UserPostProduct>();
              }
              _item = new HistoryItem(_tmpUserPost,_tmpProductsCollection_1);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The same query object is re-run on every emission, so it cannot be released after one
      // call. It is released only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills each list in `_map` with the product rows whose user_post_id equals that list's key. It
   * adds to the lists already in the map and builds no new ones for the caller.
   */
  private void __fetchRelationshipUserPostProduct(
      final LongSparseArray<ArrayList<UserPostProduct>> _map) {
    // No posts means no products to load, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // Load the relation in batches of at most 999 keys
    if(_map.size() > 999) {
      // Example: 2500 keys are split into sub-maps of 999, 999 and 502. Each sub-map is passed
      // back into this method, which takes the single-query path below for it. The sub-maps hold
      // the same list objects, so the products still land in the caller's map.
      LongSparseArray<ArrayList<UserPostProduct>> _tmpInnerMap = new LongSparseArray<ArrayList<UserPostProduct>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipUserPostProduct(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<UserPostProduct>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch, for example the 502 leftover keys when there are 2500 in
      // total.
      if(_tmpIndex > 0) {
        __fetchRelationshipUserPostProduct(_tmpInnerMap);
      }
      return;
    }
    // Builds "... WHERE user_post_id IN (?,?,?)" for three keys: one placeholder per key in the
    // map.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`vendor_id`,`vendor_name`,`price`,`currency`,`store_url`,`image_url`,`coupons_count`,`cashback`,`user_post_id` FROM `user_post_product` WHERE `user_post_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound at positions 1 to n in keyAt order, which matches the n placeholders appended
    // above.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside the caller's transaction, so it sees the same data as the post query.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is missing from the result, nothing can be matched, and every list stays
      // as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndex(_cursor, "vendor_id");
      final int _cursorIndexOfVendorName = CursorUtil.getColumnIndex(_cursor, "vendor_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndex(_cursor, "currency");
      final int _cursorIndexOfStoreUrl = CursorUtil.getColumnIndex(_cursor, "store_url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
      final int _cursorIndexOfCouponsCount = CursorUtil.getColumnIndex(_cursor, "coupons_count");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndex(_cursor, "cashback");
      final int _cursorIndexOfUserPostId = CursorUtil.getColumnIndex(_cursor, "user_post_id");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose post id is not a key of this map, or of this batch, are skipped.
        final ArrayList<UserPostProduct> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final UserPostProduct _item_1;
          final long _tmpId;
          // Any column missing from the cursor falls back to 0, null or false, so a row is still
          // built when the selected column set changes.
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final long _tmpVendorId;
          if (_cursorIndexOfVendorId == -1) {
            _tmpVendorId = 0;
          } else {
            _tmpVendorId = _cursor.getLong(_cursorIndexOfVendorId);
          }
          final String _tmpVendorName;
          if (_cursorIndexOfVendorName == -1) {
            _tmpVendorName = null;
          } else {
            _tmpVendorName = _cursor.getString(_cursorIndexOfVendorName);
          }
          final double _tmpPrice;
          if (_cursorIndexOfPrice == -1) {
            _tmpPrice = 0;
          } else {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          }
          final String _tmpCurrency;
          if (_cursorIndexOfCurrency == -1) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
          }
          final String _tmpStoreUrl;
          if (_cursorIndexOfStoreUrl == -1) {
            _tmpStoreUrl = null;
          } else {
            _tmpStoreUrl = _cursor.getString(_cursorIndexOfStoreUrl);
          }
          final String _tmpImageUrl;
          if (_cursorIndexOfImageUrl == -1) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          final int _tmpCouponsCount;
          if (_cursorIndexOfCouponsCount == -1) {
            _tmpCouponsCount = 0;
          } else {
            _tmpCouponsCount = _cursor.getInt(_cursorIndexOfCouponsCount);
          }
          final boolean _tmpCashback;
          final int _tmp;
          if (_cursorIndexOfCashback == -1) {
            _tmp = 0;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCashback);
          }
          // Cashback is stored as an integer: any nonzero value reads as true, and 0 or a missing
          // column reads as false.
          _tmpCashback = _tmp != 0;
          final long _tmpUserPostId;
          if (_cursorIndexOfUserPostId == -1) {
            _tmpUserPostId = 0;
          } else {
            _tmpUserPostId = _cursor.getLong(_cursorIndexOfUserPostId);
          }
          _item_1 = new UserPostProduct(_tmpId,_tmpName,_tmpVendorId,_tmpVendorName,_tmpPrice,_tmpCurrency,_tmpStoreUrl,_tmpImageUrl,_tmpCouponsCount,_tmpCashback,_tmpUserPostId);
          // The product is appended to the very list the HistoryItem holds, in the order the query
          // returns the rows.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
