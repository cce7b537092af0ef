package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.a;
import androidx.room.k_2;
import androidx.room.n_2;
import androidx.room.u.b;
import androidx.room.u.c;

import co.evvora.data.entities.Vendor;
import co.evvora.data.entities.VendorWithCoupons;

import e.s.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.p;

public final class VendorDaoImpl implements VendorDao {
  private final k_2 __db;

  private final androidx.room.d_2<Vendor> __insertionAdapterOfVendor;

  public VendorDaoImpl(k_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfVendor = new androidx.room.d_2<Vendor>(__db) {
      @Override
      public String d() {
        // A vendor with an existing id replaces the stored row; url is bound as the fourth
        // parameter.
        return "INSERT OR REPLACE INTO `vendor` (`id`,`label`,`picture_url`,`url`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, Vendor value) {
        stmt.n1(1, value.getId());
        if (value.getLabel() == null) {
          stmt.C0(2);
        } else {
          stmt.g0(2, value.getLabel());
        }
        if (value.getPictureUrl() == null) {
          stmt.C0(3);
        } else {
          stmt.g0(3, value.getPictureUrl());
        }
        if (value.getUrl() == null) {
          stmt.C0(4);
        } else {
          stmt.g0(4, value.getUrl());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<Vendor> vendors, kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        // u() runs only once h() has written every vendor without throwing; g() runs on both
        // paths.
        __db.c();
        try {
          __insertionAdapterOfVendor.h(vendors);
          __db.u();
          return p.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(kotlin.s.d_2<? super List<VendorWithCoupons>> continuation) {
    // Reads vendor_with_coupons, not the vendor table that insertAll writes; with no ORDER BY the
    // row order is unspecified.
    final n_2 _statement = n_2.c("SELECT * FROM vendor_with_coupons", 0);
    return a.b(__db, false, new Callable<List<VendorWithCoupons>>() {
      @Override
      public List<VendorWithCoupons> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final int _cursorIndexOfLabel = b.c(_cursor, "label");
          final int _cursorIndexOfPictureUrl = b.c(_cursor, "picture_url");
          final int _cursorIndexOfUrl = b.c(_cursor, "url");
          // coupon_count comes from the query source, not from the vendor table, and is read as an
          // int.
          final int _cursorIndexOfCouponCount = b.c(_cursor, "coupon_count");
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
            _tmpCouponCount = _cursor.getInt(_cursorIndexOfCouponCount);
            _item = new VendorWithCoupons(_tmpId,_tmpLabel,_tmpPictureUrl,_tmpUrl,_tmpCouponCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.f();
        }
      }
    }, continuation);
  }
}
