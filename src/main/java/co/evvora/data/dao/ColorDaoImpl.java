package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.a;
import androidx.room.k_2;
import androidx.room.n_2;
import androidx.room.u.b;
import androidx.room.u.c;

import co.evvora.data.entities.Color2;

import e.s.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.p;

public final class ColorDaoImpl implements ColorDao {
  private final k_2 __db;

  private final androidx.room.d_2<Color2> __insertionAdapterOfColor2;

  public ColorDaoImpl(k_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfColor2 = new androidx.room.d_2<Color2>(__db) {
      @Override
      public String d() {
        // A color whose id already exists replaces the stored row rather than raising a conflict.
        return "INSERT OR REPLACE INTO `color` (`id`,`label`,`picture_url`) VALUES (?,?,?)";
      }

      @Override
      public void g(f_2 stmt, Color2 value) {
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
      }
    };
  }

  @Override
  public Object insertAll(final List<Color2> colors, kotlin.s.d_2<? super p> continuation) {
    return a.b(__db, true, new Callable<p>() {
      @Override
      public p call() throws Exception {
        // u() follows h() only when every color was written; g() in finally runs either way.
        __db.c();
        try {
          __insertionAdapterOfColor2.h(colors);
          __db.u();
          return p.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(kotlin.s.d_2<? super List<Color2>> continuation) {
    // Colors are sorted by picture_url, not by label as brands are.
    final n_2 _statement = n_2.c("SELECT * FROM color ORDER BY picture_url", 0);
    return a.b(__db, false, new Callable<List<Color2>>() {
      @Override
      public List<Color2> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * is irrelevant.
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final int _cursorIndexOfLabel = b.c(_cursor, "label");
          final int _cursorIndexOfPictureUrl = b.c(_cursor, "picture_url");
          final List<Color2> _result = new ArrayList<Color2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Color2 _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpPictureUrl;
            _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
            _item = new Color2(_tmpId,_tmpLabel,_tmpPictureUrl);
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
