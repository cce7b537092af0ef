/*
 * Writes and reads rows of the type table (id, label, picture URL and category id) through Room.
 * The constructor builds one insertion adapter holding an INSERT OR REPLACE statement, and insert
 * pushes a whole list through it in a single write transaction on Room's coroutine executor.
 * getAll returns every row sorted by label, building one entity per cursor row. The category id is
 * copied as a plain number; nothing in this class checks it against type_category.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.evvora.data.entities.TypeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TypeDaoImpl implements TypeDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<TypeEntity> insertionAdapter;

    public TypeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TypeEntity>(database) {
            @Override
            public String createQuery() {
                // The four placeholders are filled by bind below in this exact column order, so a
                // new column means changing this SQL, the bind indices and the read in getAll
                // together.
                return "INSERT OR REPLACE INTO `type` (`id`,`label`,`picture_url`,`category_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TypeEntity type) {
                statement.bindLong(1, type.getTypeId());
                // Label and picture URL may be null and are then bound as SQL NULL; id and
                // category id are bound with bindLong on every call.
                if (type.getLabel() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type.getLabel());
                }
                if (type.getPictureUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, type.getPictureUrl());
                }
                statement.bindLong(4, type.getCategoryId());
            }
        };
    }

    @Override
    public Object insert(final List<TypeEntity> types, Continuation<? super Unit> continuation) {
        // The true flag sends the callable to Room's transaction executor, and the explicit begin
        // and end below make all entities commit or roll back as one unit.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // A row whose id is already stored replaces the old one, so sending the same
                    // list again refreshes it without creating duplicates.
                    insertionAdapter.insert(types);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<TypeEntity>> continuation) {
        // Ascending order under SQLite's rules puts any rows with a NULL label before all the
        // others.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM type ORDER BY label", 0);
        return CoroutinesRoom.execute(database, false, new Callable<List<TypeEntity>>() {
            @Override
            public List<TypeEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are found by name rather than by their position in SELECT *, and a
                    // missing column throws IllegalArgumentException instead of filling the wrong
                    // field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final List<TypeEntity> _result = new ArrayList<TypeEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TypeEntity _item;
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        final String _tmpPictureUrl;
                        // getString yields null for a NULL column, so a type with no picture URL
                        // reaches the entity with a null URL.
                        _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                        final long _tmpCategoryId;
                        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                        _item = new TypeEntity(_tmpTypeId,_tmpLabel,_tmpPictureUrl,_tmpCategoryId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query handed back even if mapping a row
                    // throws.
                    _cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
