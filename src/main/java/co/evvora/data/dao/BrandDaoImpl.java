/*
 * Stores brand rows in the brand table and reads them back through Room, with each operation run
 * as a suspending call via CoroutinesRoom.execute. insertAll passes the list to the insertion
 * adapter built in the constructor, inside one transaction. getAll runs a fixed query, maps each
 * cursor row to a Brand and returns the list sorted by label. Both methods share the one
 * RoomDatabase given to the constructor.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import co.evvora.data.entities.Brand;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BrandDaoImpl implements BrandDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertAll call; the placeholder order in
   * createQuery must match the bind() indices: 1 id, 2 label, 3 picture_url.
   */
  private final EntityInsertionAdapter<Brand> __insertionAdapterOfBrand;

  public BrandDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrand = new EntityInsertionAdapter<Brand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `brand` (`id`,`label`,`picture_url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Brand value) {
        stmt.bindLong(1, value.getId());
        // A null label or picture URL takes the bindNull branch, so bindString is only given non-null strings.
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
      }
    };
  }

  @Override
  public Object insertAll(final List<Brand> brands, Continuation<? super Unit> continuation) {
    // The true argument marks call() as a write, so Room runs it as a transactional operation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction() sits in finally so it runs even when insert() throws;
        // setTransactionSuccessful() is reached only after every brand is written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBrand.insert(brands);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Brand>> continuation) {
    // The pooled query has no arguments, hence the 0; SQLite sorts NULL before any text in
    // ascending order, so brands with no label come first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM brand ORDER BY label", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Brand>>() {
      @Override
      public List<Brand> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if
          // the result lacks any of these names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          // getCount() presizes the list; an empty table yields an empty list rather than null.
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
          // The cursor is closed and the pooled query released whether mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
