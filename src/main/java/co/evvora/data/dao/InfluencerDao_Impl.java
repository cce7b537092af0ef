/*
 * Keeps the influencer table and reads it in several ways, mostly through suspending calls. A
 * single insertion adapter writes batches in one transaction, with each influencer's four fields
 * mapped to placeholders. Reads acquire a query, map each cursor row to an Influencer and free the
 * cursor; the one-shot reads release the query right away. getAllFlow and getFollowed join against
 * user_influencer so that only influencers with a matching row come back. getAllFlow keeps
 * re-running its query whenever either table changes, while searchByUsername filters by a LIKE
 * pattern supplied by the caller.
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

import co.evvora.data.entities.Influencer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class InfluencerDao_Impl implements InfluencerDao {
    private final RoomDatabase database;
    /**
     * Compiled once and reused for every row of every batch, so bind has to set all four
     * placeholders on each call.
     */
    private final EntityInsertionAdapter<Influencer> insertionAdapter;

    public InfluencerDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Influencer>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Influencer influencer) {
                // Placeholder numbers follow the column list in createQuery, starting at 1; a null
                // username or URL is stored as SQL NULL.
                statement.bindLong(1, influencer.getId());
                if (influencer.getUsername() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, influencer.getUsername());
                }
                if (influencer.getPictureUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, influencer.getPictureUrl());
                }
                if (influencer.getProfileUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, influencer.getProfileUrl());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE removes an existing row that clashes on a uniqueness rule, such as
                // the same id, and inserts this one, so a repeated insert refreshes the stored
                // fields.
                return "INSERT OR REPLACE INTO `influencer` (`id`,`username`,`picture_url`,`profile_url`) VALUES (?,?,?,?)";
            }
        };
    }

    @Override
    public Object insertAll(final List<Influencer> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                // All rows of the list commit together; if one insert throws, endTransaction runs
                // without the success mark and none of the batch is kept.
                InfluencerDao_Impl.this.database.beginTransaction();
                try {
                    InfluencerDao_Impl.this.insertionAdapter.insert(list);
                    InfluencerDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InfluencerDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<Influencer>> continuation) {
        // SQLite sorts NULL before any text, so influencers without a username come first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM influencer ORDER BY username", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Influencer>>() {
            public List<Influencer> call() throws Exception {
                Cursor cursor = DBUtil.query(InfluencerDao_Impl.this.database, query, false, null);
                try {
                    // Columns are found by name, and any that is absent makes the read throw
                    // before rows are mapped.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                    int profileUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_url");
                    // Sized from the cursor's row count so filling the list never reallocates.
                    ArrayList<Influencer> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new Influencer(cursor.getLong(idIndex), cursor.getString(usernameIndex), cursor.getString(pictureUrlIndex), cursor.getString(profileUrlIndex)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed first, then the query goes back to Room's pool; this
                    // call owns its query, so no other read is affected.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<Influencer>> getAllFlow() {
        // An inner join: an influencer without a user_influencer row of the same id is left out,
        // and one with two such rows would appear twice.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT influencer.* FROM influencer JOIN user_influencer ON user_influencer.id = influencer.id ORDER BY username", 0);
        // Room watches both tables, so a write to either one re-runs the callable and the flow
        // emits a fresh list; false means the read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"influencer", "user_influencer"}, new Callable<List<Influencer>>() {
            public List<Influencer> call() throws Exception {
                Cursor cursor = DBUtil.query(InfluencerDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                    int profileUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_url");
                    ArrayList<Influencer> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new Influencer(cursor.getLong(idIndex), cursor.getString(usernameIndex), cursor.getString(pictureUrlIndex), cursor.getString(profileUrlIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // The query is reused on every emission, so it is released only with the callable.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object searchByUsername(String username, Continuation<? super List<Influencer>> continuation) {
        // The argument is used as the whole LIKE pattern, so the caller adds any wildcards: "ann%"
        // matches usernames starting with ann, while "ann" matches only that name. SQLite LIKE
        // ignores ASCII case by default.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM influencer WHERE username LIKE ? ORDER BY username", 1);
        // A null pattern is bound as NULL; LIKE against NULL is never true, so the list comes back
        // empty.
        if (username == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, username);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Influencer>>() {
            public List<Influencer> call() throws Exception {
                Cursor cursor = DBUtil.query(InfluencerDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                    int profileUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_url");
                    ArrayList<Influencer> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new Influencer(cursor.getLong(idIndex), cursor.getString(usernameIndex), cursor.getString(pictureUrlIndex), cursor.getString(profileUrlIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFollowed(Continuation<? super List<Influencer>> continuation) {
        // Same join and order as getAllFlow, but read once: later changes to either table are not
        // reported.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT influencer.* FROM influencer JOIN user_influencer ON user_influencer.id = influencer.id ORDER BY username", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Influencer>>() {
            public List<Influencer> call() throws Exception {
                Cursor cursor = DBUtil.query(InfluencerDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                    int profileUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profile_url");
                    ArrayList<Influencer> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new Influencer(cursor.getLong(idIndex), cursor.getString(usernameIndex), cursor.getString(pictureUrlIndex), cursor.getString(profileUrlIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
