/*
 * Writes vendor rows and reads vendors with a coupon count through Room, each call suspending via
 * CoroutinesRoom.execute. insertAll writes to the vendor table through the insertion adapter,
 * inside one transaction. getAll instead reads from vendor_with_coupons and builds
 * VendorWithCoupons objects that carry an extra coupon_count. So the write and the read use
 * different names and different types. Both methods share the RoomDatabase passed to the
 * constructor.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import co.evvora.data.entities.Vendor;
import co.evvora.data.entities.VendorWithCoupons;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorDaoImpl implements VendorDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insertAll call; its four placeholders are bound by bind() in the order id,
   * label, picture_url, url.
   */
  private final EntityInsertionAdapter<Vendor> __insertionAdapterOfVendor;

  public VendorDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVendor = new EntityInsertionAdapter<Vendor>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vendor` (`id`,`label`,`picture_url`,`url`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vendor value) {
        // id is bound as a long with no null check, while the three string columns that follow may
        // each be bound as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getPictureUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPictureUrl());
        }
        // url is the fourth column and the only one vendor has beyond the brand and color tables;
        // a null url is stored as NULL.
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<Vendor> vendors, Continuation<? super Unit> continuation) {
    // true marks this callable as a write, so Room runs it as a transactional operation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() runs only once insert() has written every vendor without throwing;
        // endTransaction() runs on both paths.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVendor.insert(vendors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<VendorWithCoupons>> continuation) {
    // The query has no ORDER BY, so the list order is whatever SQLite returns for
    // vendor_with_coupons.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vendor_with_coupons", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<VendorWithCoupons>>() {
      @Override
      public List<VendorWithCoupons> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          // coupon_count must exist in vendor_with_coupons; getColumnIndexOrThrow throws
          // otherwise, before any row is read.
          final int _cursorIndexOfCouponCount = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon_count");
          // Sized from getCount(); an empty result gives an empty list.
          final List<VendorWithCoupons> _result = new ArrayList<VendorWithCoupons>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VendorWithCoupons _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpPictureUrl;
            _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpCouponCount;
            // The count is read as an int and passed as the fifth constructor argument, after url.
            _tmpCouponCount = _cursor.getInt(_cursorIndexOfCouponCount);
            _item = new VendorWithCoupons(_tmpId,_tmpLabel,_tmpPictureUrl,_tmpUrl,_tmpCouponCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and pooled query are freed whether the loop finishes or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
