/*
 * Records, looks up and removes ids in the user_influencer table. insert writes an id with INSERT
 * OR REPLACE, deleteById removes a single id through a shared compiled statement, and getById
 * returns the matching entity or null to show whether the id is stored. Each write runs in its own
 * transaction on Room's coroutine executor, while the read runs on the query executor without one.
 * The id is the only value these methods write or read.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.evvora.data.entities.UserInfluencerEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserInfluencerDaoImpl implements UserInfluencerDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<UserInfluencerEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteQuery;

    public UserInfluencerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserInfluencerEntity>(database) {
            @Override
            public String createQuery() {
                // Only the id is written, so inserting an id that is already stored replaces the
                // row with an identical one and does not fail.
                return "INSERT OR REPLACE INTO `user_influencer` (`id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserInfluencerEntity userInfluencer) {
                // The id is bound with bindLong on every insert and is never stored as NULL here.
                statement.bindLong(1, userInfluencer.getUserInfluencerId());
            }
        };
        // This compiled DELETE is reused by deleteById, which binds the one placeholder to the id
        // being removed.
        this.deleteQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user_influencer WHERE id = ?";
                return _query;
            }
        };
        // Delete-all statement is created but never kept or used.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user_influencer";
                return _query;
            }
        };
    }

    @Override
    public Object deleteById(final long id, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteQuery.acquire();
                // The id is bound before the transaction begins; because the statement is shared,
                // the release in finally is what lets the next call acquire it.
                _stmt.bindLong(1, id);
                database.beginTransaction();
                try {
                    // Deleting an id that is not stored affects no rows and the transaction still
                    // commits.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteQuery.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Stores one id in its own write transaction; a failure rolls the write back.
     */
    @Override
    public Object insert(final UserInfluencerEntity userInfluencer, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(userInfluencer);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(final long id, final Continuation<? super UserInfluencerEntity> continuation) {
        // The id is bound here, when getById is called, before the callable runs on the executor;
        // the query is released after that single read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_influencer WHERE id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(database, false, new Callable<UserInfluencerEntity>() {
            @Override
            public UserInfluencerEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(UserInfluencerDaoImpl.this.database, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final UserInfluencerEntity _result;
                    // When no row matches, the result is null; only the first row of the cursor is
                    // used.
                    if (_cursor.moveToFirst()) {
                        final long _tmpUserInfluencerId;
                        _tmpUserInfluencerId = _cursor.getLong(_cursorIndexOfId);
                        _result = new UserInfluencerEntity(_tmpUserInfluencerId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs even if the read throws, so the cursor is closed and the query goes
                    // back to the pool.
                    _cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
