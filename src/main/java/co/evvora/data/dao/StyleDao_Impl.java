/*
 * Saves style rows in batches and lists them, through two suspending calls. The insertion adapter
 * maps each StyleEntity's id, label and picture URL onto the INSERT placeholders, and insertAll
 * runs a whole list through it in one transaction. getAll acquires a query, maps each cursor row
 * back to a StyleEntity ordered by label, then closes the cursor and releases the query.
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

import co.evvora.data.entities.StyleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StyleDao_Impl implements StyleDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<StyleEntity> insertionAdapter;

    public StyleDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<StyleEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StyleEntity styleEntity) {
                // The value from getStyleId is stored in the id column; placeholders follow the
                // column list in createQuery, starting at 1.
                statement.bindLong(1, styleEntity.getStyleId());
                if (styleEntity.getLabel() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, styleEntity.getLabel());
                }
                if (styleEntity.getPictureUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, styleEntity.getPictureUrl());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE replaces an existing row that clashes on a uniqueness rule, such as
                // the same id, so re-sent styles overwrite the stored ones.
                return "INSERT OR REPLACE INTO `style` (`id`,`label`,`picture_url`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    public Object insertAll(final List<StyleEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                StyleDao_Impl.this.database.beginTransaction();
                try {
                    // If any row fails, endTransaction rolls back the whole list because the
                    // success mark is never set.
                    StyleDao_Impl.this.insertionAdapter.insert(list);
                    StyleDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    StyleDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<StyleEntity>> continuation) {
        // Any NULL label sorts first, since SQLite orders NULL below all text.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM style ORDER BY label", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<StyleEntity>>() {
            public List<StyleEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(StyleDao_Impl.this.database, query, false, null);
                try {
                    // Lookups by name make the mapping independent of the column order of SELECT
                    // *; a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                    ArrayList<StyleEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new StyleEntity(cursor.getLong(idIndex), cursor.getString(labelIndex), cursor.getString(pictureUrlIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The query goes back to Room's pool once the cursor is closed and must not be
                    // used after that.
                    query.release();
                }
            }
        }, continuation);
    }
}
