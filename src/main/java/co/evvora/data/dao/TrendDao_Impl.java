/*
 * Saves trend rows in batches and lists them newest id first, through two suspending calls. The
 * insertion adapter maps a TrendEntity's id, label, picture URL and tag onto the four INSERT
 * placeholders, and insertAll sends a whole list through it in one transaction. getAll acquires a
 * query, maps each cursor row back to a TrendEntity, then closes the cursor and releases the
 * query.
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

import co.evvora.data.entities.TrendEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TrendDao_Impl implements TrendDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TrendEntity> insertionAdapter;

    public TrendDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TrendEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TrendEntity trendEntity) {
                // getTrendId goes to the id column; the placeholder numbers follow the column list
                // in createQuery, and each null text field becomes SQL NULL.
                statement.bindLong(1, trendEntity.getTrendId());
                if (trendEntity.getLabel() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, trendEntity.getLabel());
                }
                if (trendEntity.getPictureUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, trendEntity.getPictureUrl());
                }
                if (trendEntity.getTag() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, trendEntity.getTag());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE overwrites an existing row that clashes on a uniqueness rule, such as
                // the same id, instead of failing the insert.
                return "INSERT OR REPLACE INTO `trend` (`id`,`label`,`picture_url`,`tag`) VALUES (?,?,?,?)";
            }
        };
    }

    @Override
    public Object insertAll(final List<TrendEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                TrendDao_Impl.this.database.beginTransaction();
                try {
                    // The list is stored as a unit: an exception from any row skips
                    // setTransactionSuccessful and endTransaction rolls everything back.
                    TrendDao_Impl.this.insertionAdapter.insert(list);
                    TrendDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrendDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<TrendEntity>> continuation) {
        // Descending id order: rows with ids 3, 7 and 5 come back as 7, 5, 3.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM trend ORDER BY id DESC", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<TrendEntity>>() {
            public List<TrendEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(TrendDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                    int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                    // Sized from the cursor's row count so the list does not grow while filling.
                    ArrayList<TrendEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new TrendEntity(cursor.getLong(idIndex), cursor.getString(labelIndex), cursor.getString(pictureUrlIndex), cursor.getString(tagIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released only after the cursor is closed; each getAll call acquires a fresh
                    // query, so this one must not be reused.
                    query.release();
                }
            }
        }, continuation);
    }
}
