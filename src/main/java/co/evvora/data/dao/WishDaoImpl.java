/*
 * Keeps wish rows in the wish table through Room: it inserts one or many, reads them all, deletes
 * one by id or all, and exposes a Flow that re-emits the list. Each suspending method runs its
 * work in a Callable through CoroutinesRoom.execute, and writes run in a transaction. Inserts
 * share one adapter that maps the 11 Wish fields to columns, and the two deletes use shared
 * statements acquired and released around each call. getAll and observeAll use the same query and
 * the same row mapping, with the newest wish_date first.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import co.evvora.data.entities.Wish;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class WishDaoImpl implements WishDao {
  private final RoomDatabase __db;

  /**
   * Shared by insertAll and insert, so both apply the same column mapping and replace-on-conflict
   * rule.
   */
  private final EntityInsertionAdapter<Wish> __insertionAdapterOfWish;

  /**
   * Holds the one-placeholder DELETE by id; each deleteById acquires it, binds the id and releases
   * it.
   */
  private final SharedSQLiteStatement __deleteByIdStatement;

  /**
   * Holds the unconditional DELETE; it takes no bindings.
   */
  private final SharedSQLiteStatement __deleteAllStatement;

  public WishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWish = new EntityInsertionAdapter<Wish>(__db) {
      @Override
      public String createQuery() {
        // An existing id is overwritten; the bind indices 1 to 11 in bind() follow this column list
        // exactly.
        return "INSERT OR REPLACE INTO `wish` (`id`,`name`,`vendor_id`,`vendor_name`,`price`,`currency`,`store_url`,`image_url`,`coupons_count`,`wish_date`,`cashback`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wish value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // vendor_id is a long bound directly, with no null branch, unlike the nullable string
        // columns around it.
        stmt.bindLong(3, value.getVendorId());
        if (value.getVendorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVendorName());
        }
        // Price is stored as a REAL through bindDouble and read back with getDouble.
        stmt.bindDouble(5, value.getPrice());
        if (value.getCurrency() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrency());
        }
        if (value.getStoreUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStoreUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        // coupons_count and wish_date are bound as longs; getInt and getLong read them back.
        stmt.bindLong(9, value.getCouponsCount());
        stmt.bindLong(10, value.getWishDate());
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.getCashback() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    // Compiled once and reused; deleteById binds position 1 before each execution.
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wish WHERE id = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so executing it empties the wish table.
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wish";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<Wish> wishes, Continuation<? super Unit> continuation) {
    // The true flag makes this callable a write that Room runs as a transactional operation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() is reached only if insert() wrote every wish; endTransaction() in
        // finally runs on success and failure alike.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWish.insert(wishes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Wish>> continuation) {
    // DESC puts larger wish_date values first; a row with 200 comes before one with 100.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wish ORDER BY wish_date DESC", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Wish>>() {
      @Override
      public List<Wish> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 11 column positions are resolved before the loop; any missing name makes
          // getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_id");
          final int _cursorIndexOfVendorName = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "store_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfCouponsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "coupons_count");
          final int _cursorIndexOfWishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "wish_date");
          final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
          // Presized from getCount(); with no wishes the method returns an empty list.
          final List<Wish> _result = new ArrayList<Wish>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Wish _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpVendorId;
            _tmpVendorId = _cursor.getLong(_cursorIndexOfVendorId);
            final String _tmpVendorName;
            _tmpVendorName = _cursor.getString(_cursorIndexOfVendorName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpStoreUrl;
            _tmpStoreUrl = _cursor.getString(_cursorIndexOfStoreUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final int _tmpCouponsCount;
            _tmpCouponsCount = _cursor.getInt(_cursorIndexOfCouponsCount);
            final long _tmpWishDate;
            _tmpWishDate = _cursor.getLong(_cursorIndexOfWishDate);
            final boolean _tmpCashback;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCashback);
            // Any non-zero stored value maps to true, so 1 gives true and 0 gives false, which
            // reverses the 1/0 written in bind().
            _tmpCashback = _tmp != 0;
            // The argument order must match the Wish constructor; swapping two strings, such as
            // storeUrl and imageUrl, would still compile.
            _item = new Wish(_tmpId,_tmpName,_tmpVendorId,_tmpVendorName,_tmpPrice,_tmpCurrency,_tmpStoreUrl,_tmpImageUrl,_tmpCouponsCount,_tmpWishDate,_tmpCashback);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the one-shot query released on both paths, since getAll runs
          // the query only once.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    // Removes every wish in one transaction; on an empty table the delete simply affects no rows.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is obtained outside the try; release(_stmt) in finally hands it back after
        // endTransaction() whatever the outcome.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<Wish>> observeAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wish ORDER BY wish_date DESC", 0);
    // Room re-runs call() and emits a fresh list whenever the wish table named in this array
    // changes; false means each run is a plain read.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"wish"}, new Callable<List<Wish>>() {
      @Override
      public List<Wish> call() throws Exception {
        // Unlike getAll, the finally here closes only the cursor and leaves _statement unreleased,
        // because the next emission runs the same query again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_id");
          final int _cursorIndexOfVendorName = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "store_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfCouponsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "coupons_count");
          final int _cursorIndexOfWishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "wish_date");
          final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
          final List<Wish> _result = new ArrayList<Wish>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Wish _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpVendorId;
            _tmpVendorId = _cursor.getLong(_cursorIndexOfVendorId);
            final String _tmpVendorName;
            _tmpVendorName = _cursor.getString(_cursorIndexOfVendorName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpStoreUrl;
            _tmpStoreUrl = _cursor.getString(_cursorIndexOfStoreUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final int _tmpCouponsCount;
            _tmpCouponsCount = _cursor.getInt(_cursorIndexOfCouponsCount);
            final long _tmpWishDate;
            _tmpWishDate = _cursor.getLong(_cursorIndexOfWishDate);
            final boolean _tmpCashback;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCashback);
            _tmpCashback = _tmp != 0;
            _item = new Wish(_tmpId,_tmpName,_tmpVendorId,_tmpVendorName,_tmpPrice,_tmpCurrency,_tmpStoreUrl,_tmpImageUrl,_tmpCouponsCount,_tmpWishDate,_tmpCashback);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is shared by every emission, so it is only released once the callable is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteById(final long wishId, Continuation<? super Unit> continuation) {
    // Runs in a transaction like the other writes; wishId is captured from the parameter and bound
    // inside call().
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
        // Binds the id to the single placeholder; if no row has that id, nothing is deleted and no
        // error is raised.
        _stmt.bindLong(1, wishId);
        __db.beginTransaction();
        try {
          // The statement is executed inside the transaction, so setTransactionSuccessful is
          // skipped if it throws.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The shared statement goes back through release(_stmt) only after endTransaction() has run.
          __deleteByIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Wish wish, Continuation<? super Unit> continuation) {
    // Single-item counterpart of insertAll, using the same adapter and the same transaction steps.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert() writes a single wish, and a row with the same id is replaced, as in the INSERT OR
          // REPLACE above.
          __insertionAdapterOfWish.insert(wish);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Closes the transaction whether insert succeeded or threw; only a call that reached
          // setTransactionSuccessful commits its row.
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
