/*
 * Records per-post like values and lets callers add, remove, clear and observe them, mostly
 * through suspending calls. The constructor builds three reusable statements: an upsert adapter
 * for whole PostLike rows, a delete adapter that needs only the post id, and a shared statement
 * that empties the table. Each write runs inside its own transaction on Room's transaction
 * executor. getAllFlow observes the post_like table, so each of these writes makes it emit the new
 * table contents.
 */
package co.evvora.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.evvora.data.entities.PostLike;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class PostLikeDao_Impl implements PostLikeDao {
    private final RoomDatabase database;
    /**
     * A single compiled DELETE that is borrowed with acquire and handed back with release on each
     * clearAll.
     */
    private final SharedSQLiteStatement clearStatement;
    private final EntityInsertionAdapter<PostLike> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PostLike> deletionAdapter;

    public PostLikeDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PostLike>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, PostLike postLike) {
                // The int awesomeness is widened to a long for binding and read back with getInt.
                statement.bindLong(1, postLike.getIdPost());
                statement.bindLong(2, postLike.getAwesomeness());
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets a second like for the same post overwrite the first when it
                // clashes on a uniqueness rule, such as the same id_post, instead of failing.
                return "INSERT OR REPLACE INTO `post_like` (`id_post`,`awesomeness`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PostLike>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, PostLike postLike) {
                // Only the key is bound, so awesomeness plays no part in which row is deleted.
                statement.bindLong(1, postLike.getIdPost());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `post_like` WHERE `id_post` = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM post_like";
            }
        };
    }

    @Override
    public Object insertAll(final List<PostLike> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                PostLikeDao_Impl.this.database.beginTransaction();
                try {
                    // The batch is all or nothing: an exception skips the success mark and
                    // endTransaction rolls back every row.
                    PostLikeDao_Impl.this.insertionAdapter.insert(list);
                    PostLikeDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PostLikeDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                // The statement is taken before the transaction opens and given back in finally
                // after it closes, so it returns for reuse even when the delete throws.
                SupportSQLiteStatement statement = PostLikeDao_Impl.this.clearStatement.acquire();
                PostLikeDao_Impl.this.database.beginTransaction();
                try {
                    // The deleted-row count is ignored; clearing an empty table still succeeds.
                    statement.executeUpdateDelete();
                    PostLikeDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PostLikeDao_Impl.this.database.endTransaction();
                    PostLikeDao_Impl.this.clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<PostLike>> getAllFlow() {
        // No ORDER BY, so each emitted list comes in whatever order SQLite returns.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM post_like", 0);
        // Every write to post_like, including insertAll, delete and clearAll, makes the flow
        // re-query and emit; after clearAll it emits an empty list.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"post_like"}, new Callable<List<PostLike>>() {
            public List<PostLike> call() throws Exception {
                Cursor cursor = DBUtil.query(PostLikeDao_Impl.this.database, query, false, null);
                try {
                    // A missing column throws here, before any row is mapped.
                    int idPostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_post");
                    int awesomenessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "awesomeness");
                    ArrayList<PostLike> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new PostLike(cursor.getLong(idPostIndex), cursor.getInt(awesomenessIndex)));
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
    public Object delete(final PostLike postLike, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                PostLikeDao_Impl.this.database.beginTransaction();
                try {
                    // Removes the post's row, matched on its key id_post.
                    PostLikeDao_Impl.this.deletionAdapter.handle(postLike);
                    PostLikeDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PostLikeDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
