/*
 * Writes color rows to the color table and reads them back through Room, each call suspending via
 * CoroutinesRoom.execute. insertAll hands the whole list to the insertion adapter inside one
 * transaction, and rows whose id already exists are replaced. getAll reads every row, builds a
 * Color from id, label and picture_url, and returns them ordered by picture_url. Both methods use
 * the RoomDatabase passed to the constructor.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import co.evvora.data.entities.Color;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ColorDaoImpl implements ColorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Color> __insertionAdapterOfColor;

  public ColorDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the three-column INSERT OR REPLACE with bind(), so indices 1 to 3 in
    // bind() must follow the column list in createQuery.
    this.__insertionAdapterOfColor = new EntityInsertionAdapter<Color>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `color` (`id`,`label`,`picture_url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Color value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings go through bindNull, so a Color with no label or picture URL is stored
        // with NULL in that column.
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
  public Object insertAll(final List<Color> colors, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() follows insert() only when every color was written; endTransaction()
        // in finally runs either way.
        __db.beginTransaction();
        try {
          __insertionAdapterOfColor.insert(colors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Color>> continuation) {
    // Rows are ordered by picture_url, not label, and a NULL picture_url sorts ahead of any text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM color ORDER BY picture_url", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Color>>() {
      @Override
      public List<Color> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if the color result has no column of that name, so these
          // three names must match the table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          // Sized from getCount(); no rows gives an empty list.
          final List<Color> _result = new ArrayList<Color>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Color _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpPictureUrl;
            _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
            _item = new Color(_tmpId,_tmpLabel,_tmpPictureUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on both the normal and the exception path, so the cursor is closed and the query
          // goes back to its pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
