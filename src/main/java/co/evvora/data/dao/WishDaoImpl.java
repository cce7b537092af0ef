package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.a;
import androidx.room.k_2;
import androidx.room.n_2;
import androidx.room.q;
import androidx.room.u.b;
import androidx.room.u.c;

import co.evvora.data.entities.Wish;

import e.s.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.p;

public final class WishDaoImpl implements WishDao {
  private final k_2 __db;

  private final androidx.room.d_2<Wish> __insertionAdapterOfWish;

  private final q __deleteByIdStatement;

  private final q __deleteAllStatement;

  public WishDaoImpl(k_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWish = new androidx.room.d_2<Wish>(__db) {
      @Override
      public String d() {
        // An existing id is overwritten; the bind indices 1 to 11 in g() follow this column list
        // exactly.
        return "INSERT OR REPLACE INTO `wish` (`id`,`name`,`vendor_id`,`vendor_name`,`price`,`currency`,`store_url`,`image_url`,`coupons_count`,`wish_date`,`cashback`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, Wish value) {
        stmt.n1(1, value.getId());
        if (value.getName() == null) {
          stmt.C0(2);
        } else {
          stmt.g0(2, value.getName());
        }
        // vendor_id, price, coupons_count and wish_date have no null branch and are always bound
        // directly.
        stmt.n1(3, value.getVendorId());
        if (value.getVendorName() == null) {
          stmt.C0(4);
        } else {
          stmt.g0(4, value.getVendorName());
        }
        stmt.I0(5, value.getPrice());
        if (value.getCurrency() == null) {
          stmt.C0(6);
        } else {
          stmt.g0(6, value.getCurrency());
        }
        if (value.getStoreUrl() == null) {
          stmt.C0(7);
        } else {
          stmt.g0(7, value.getStoreUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.C0(8);
        } else {
          stmt.g0(8, value.getImageUrl());
        }
        stmt.n1(9, value.getCouponsCount());
        stmt.n1(10, value.getWishDate());
        final int _tmp;
        // cashback is stored as 1 or 0, and the readers turn any non-zero value back into true.
        _tmp = value.isCashback() ? 1 : 0;
        stmt.n1(11, _tmp);
      }
    };
    // Both delete statements are created once per DAO and shared across calls.
    this.__deleteByIdStatement = new q(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM wish WHERE id = ?";
        return _query;
      }
    };
    this.__deleteAllStatement = new q(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM wish";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<Wish> wishes, kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        // u() is reached only if h() wrote every wish; g() in finally runs on success and failure
        // alike.
        __db.c();
        try {
          __insertionAdapterOfWish.h(wishes);
          __db.u();
          return p.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(kotlin.s.d_2<? super List<Wish>> continuation) {
    // Newest first by wish_date. The same query and row mapping appear in observeAll, so change
    // both together.
    final n_2 _statement = n_2.c("SELECT * FROM wish ORDER BY wish_date DESC", 0);
    return a.b(__db, false, new Callable<List<Wish>>() {
      @Override
      public List<Wish> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          // Columns are resolved by name, so the column order of SELECT * does not matter.
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final int _cursorIndexOfName = b.c(_cursor, "name");
          final int _cursorIndexOfVendorId = b.c(_cursor, "vendor_id");
          final int _cursorIndexOfVendorName = b.c(_cursor, "vendor_name");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfCurrency = b.c(_cursor, "currency");
          final int _cursorIndexOfStoreUrl = b.c(_cursor, "store_url");
          final int _cursorIndexOfImageUrl = b.c(_cursor, "image_url");
          final int _cursorIndexOfCouponsCount = b.c(_cursor, "coupons_count");
          final int _cursorIndexOfWishDate = b.c(_cursor, "wish_date");
          final int _cursorIndexOfCashback = b.c(_cursor, "cashback");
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
            // Any non-zero cashback value, not only 1, reads as true.
            _tmpCashback = _tmp != 0;
            _item = new Wish(_tmpId,_tmpName,_tmpVendorId,_tmpVendorName,_tmpPrice,_tmpCurrency,_tmpStoreUrl,_tmpImageUrl,_tmpCouponsCount,_tmpWishDate,_tmpCashback);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released together with the cursor because each getAll call builds its
          // own.
          _statement.f();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        // The statement is obtained outside the try; f(_stmt) in finally hands it back after g()
        // whatever the outcome.
        final f_2 _stmt = __deleteAllStatement.a();
        __db.c();
        try {
          // With no WHERE clause every wish row is removed, and an already empty table is not an
          // error.
          _stmt.r0();
          __db.u();
          return p.a;
        } finally {
          __db.g();
          __deleteAllStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public kotlinx.coroutines.t2.a<List<Wish>> observeAll() {
    final n_2 _statement = n_2.c("SELECT * FROM wish ORDER BY wish_date DESC", 0);
    // The table list "wish" has to match the table named in the query above.
    return a.a(__db, false, new String[]{"wish"}, new Callable<List<Wish>>() {
      @Override
      public List<Wish> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final int _cursorIndexOfName = b.c(_cursor, "name");
          final int _cursorIndexOfVendorId = b.c(_cursor, "vendor_id");
          final int _cursorIndexOfVendorName = b.c(_cursor, "vendor_name");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfCurrency = b.c(_cursor, "currency");
          final int _cursorIndexOfStoreUrl = b.c(_cursor, "store_url");
          final int _cursorIndexOfImageUrl = b.c(_cursor, "image_url");
          final int _cursorIndexOfCouponsCount = b.c(_cursor, "coupons_count");
          final int _cursorIndexOfWishDate = b.c(_cursor, "wish_date");
          final int _cursorIndexOfCashback = b.c(_cursor, "cashback");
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
          // Only the cursor is closed here, because each run opens a new one from the same query.
          _cursor.close();
        }
      }

      // The query is shared by every emission, so it is only released once the callable is collected
      @Override
      protected void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public Object deleteById(final long wishId, kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        final f_2 _stmt = __deleteByIdStatement.a();
        // wishId is bound before the try; an id with no matching row deletes nothing.
        _stmt.n1(1, wishId);
        __db.c();
        try {
          _stmt.r0();
          __db.u();
          return p.a;
        } finally {
          __db.g();
          // The shared statement goes back through f(_stmt) only after g() has run.
          __deleteByIdStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Wish wish, kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        __db.c();
        try {
          // i() writes a single wish, and a row with the same id is replaced, as in the INSERT OR
          // REPLACE above.
          __insertionAdapterOfWish.i(wish);
          __db.u();
          return p.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }
}
