/*
 * Stores and reads rows of the type_category table, each an id plus a nullable label, through
 * Room. The constructor builds one insertion adapter whose SQL and bind step insertAll reuses for
 * every entity, and insertAll writes the whole list inside one transaction on Room's coroutine
 * executor. getAll reads every row back in ascending id order into a new list. Both methods finish
 * through the continuation they are given, so Kotlin callers use them as suspend calls.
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

import co.evvora.data.entities.TypeCategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TypeCategoryDaoImpl implements CategoryDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<TypeCategoryEntity> insertionAdapter;

    public TypeCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter's SQL is compiled once and reused; bind fills the two placeholders for each
        // entity in the column order written in the SQL.
        this.insertionAdapter = new EntityInsertionAdapter<TypeCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a row whose id is already stored overwrite the old one, so
                // inserting id 3 twice leaves one row holding the later label.
                return "INSERT OR REPLACE INTO `type_category` (`id`,`label`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TypeCategoryEntity typeCategory) {
                statement.bindLong(1, typeCategory.getTypeCategoryId());
                // bindString needs a non-null value, so a missing label is stored as SQL NULL
                // instead.
                if (typeCategory.getLabel() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, typeCategory.getLabel());
                }
            }
        };
    }

    @Override
    public Object insertAll(final List<TypeCategoryEntity> typeCategories,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If any entity fails, setTransactionSuccessful is skipped and endTransaction
                // rolls back the whole list; an empty list commits with no rows changed.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(typeCategories);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<TypeCategoryEntity>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM type_category ORDER BY id", 0);
        return CoroutinesRoom.execute(database, false, new Callable<List<TypeCategoryEntity>>() {
            @Override
            public List<TypeCategoryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    // The list is sized to the row count up front; an empty table gives an empty
                    // list, never null.
                    final List<TypeCategoryEntity> _result = new ArrayList<TypeCategoryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TypeCategoryEntity _item;
                        final long _tmpTypeCategoryId;
                        _tmpTypeCategoryId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        _item = new TypeCategoryEntity(_tmpTypeCategoryId,_tmpLabel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when reading throws; the pooled query must not be touched after
                    // release.
                    _cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
