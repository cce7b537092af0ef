package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.a;
import androidx.room.k_2;
import androidx.room.n_2;
import androidx.room.u.b;
import androidx.room.u.c;

import co.evvora.data.entities.Brand;

import e.s.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.p;

public final class BrandDaoImpl implements BrandDao {
  private final k_2 __db;

  private final androidx.room.d_2<Brand> __insertionAdapterOfBrand;

  public BrandDaoImpl(k_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrand = new androidx.room.d_2<Brand>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE: a brand whose id already exists overwrites the stored row instead of
        // failing.
        return "INSERT OR REPLACE INTO `brand` (`id`,`label`,`picture_url`) VALUES (?,?,?)";
      }

      @Override
      public void g(f_2 stmt, Brand value) {
        stmt.n1(1, value.getId());
        // A null label or picture URL takes the C0 branch, so g0 is only given non-null strings.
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
      }
    };
  }

  @Override
  public Object insertAll(final List<Brand> brands, kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        // g() sits in finally so it runs even when h() throws; u() is reached only after every
        // brand is written.
        __db.c();
        try {
          __insertionAdapterOfBrand.h(brands);
          __db.u();
          return p.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(kotlin.s.d_2<? super List<Brand>> continuation) {
    final n_2 _statement = n_2.c("SELECT * FROM brand ORDER BY label", 0);
    return a.b(__db, false, new Callable<List<Brand>>() {
      @Override
      public List<Brand> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter.
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final int _cursorIndexOfLabel = b.c(_cursor, "label");
          final int _cursorIndexOfPictureUrl = b.c(_cursor, "picture_url");
          final List<Brand> _result = new ArrayList<Brand>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Brand _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpPictureUrl;
            _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
            _item = new Brand(_tmpId,_tmpLabel,_tmpPictureUrl);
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
