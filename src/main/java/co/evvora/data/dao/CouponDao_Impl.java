/*
 * Stores coupons in SQLite and reads back those that have not yet ended, all through suspending
 * calls. The constructor builds one insertion adapter that maps a Coupon's six fields onto the
 * INSERT placeholders, and insertAll feeds whole lists through it inside a single transaction.
 * getAll and getByVendorId each acquire a query, run it on Room's executor, turn each cursor row
 * back into a Coupon, then close the cursor and release the query. Both reads compare end_date
 * with the clock at the moment the SQL runs, so the same stored rows can give a shorter list
 * later.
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

import co.evvora.data.entities.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CouponDao_Impl implements CouponDao {
    private final RoomDatabase database;
    /**
     * Its statement is compiled once and reused for every row of every insertAll call, so bind
     * must set all six placeholders each time or values from the previous row would stay bound.
     */
    private final EntityInsertionAdapter<Coupon> insertionAdapter;

    public CouponDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Coupon>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Coupon coupon) {
                // Placeholders are numbered from 1 in the order of the column list in createQuery,
                // so adding or moving a column means changing both; each nullable text field is
                // written as SQL NULL when absent.
                statement.bindLong(1, coupon.getId());
                if (coupon.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, coupon.getTitle());
                }
                statement.bindLong(3, coupon.getEndDate());
                if (coupon.getCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, coupon.getCode());
                }
                if (coupon.getDiscount() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, coupon.getDiscount());
                }
                statement.bindLong(6, coupon.getVendorId());
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness rule of an existing row, such as
                // the same id, deletes that row and inserts the new one instead of failing, so
                // re-sending a coupon overwrites it.
                return "INSERT OR REPLACE INTO `coupon` (`id`,`title`,`end_date`,`code`,`discount`,`vendor_id`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public Object insertAll(final List<Coupon> list, Continuation<? super Unit> continuation) {
        // Passing true runs the callable on Room's transaction executor; the caller suspends until
        // it returns or throws.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                CouponDao_Impl.this.database.beginTransaction();
                try {
                    // If any row throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls back the whole batch: with three coupons where the second fails, none
                    // is stored. An empty list commits an empty transaction.
                    CouponDao_Impl.this.insertionAdapter.insert(list);
                    CouponDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CouponDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<Coupon>> continuation) {
        // STRFTIME('%s','now') is the current Unix time in seconds, so end_date must be written in
        // seconds. The comparison is strict: if now is 500, rows ending at 600 and 900 come back
        // as 900 then 600, and one ending at 500 is left out.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM coupon WHERE end_date > STRFTIME('%s','now') ORDER BY end_date DESC", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Coupon>>() {
            public List<Coupon> call() throws Exception {
                // The null argument means the query runs without a cancellation signal.
                Cursor cursor = DBUtil.query(CouponDao_Impl.this.database, query, false, null);
                try {
                    // Indices are looked up by name, so the column order of SELECT * does not
                    // matter, but a missing column throws before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int discountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
                    int vendorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vendor_id");
                    // The cursor's row count gives the exact capacity, so the list never grows
                    // while filling.
                    ArrayList<Coupon> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new Coupon(cursor.getLong(idIndex), cursor.getString(titleIndex), cursor.getLong(endDateIndex), cursor.getString(codeIndex), cursor.getString(discountIndex), cursor.getLong(vendorIdIndex)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the query goes back to Room's pool; each call
                    // acquires its own query, so releasing it here cannot affect another call.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByVendorId(long vendorId, Continuation<? super List<Coupon>> continuation) {
        // Same end_date filter as getAll plus the vendor match, but with no ORDER BY, so callers
        // must not rely on the order of the rows.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM coupon WHERE end_date > STRFTIME('%s','now') AND vendor_id = ?", 1);
        // The vendor id is bound on the caller's thread before the callable is handed to the
        // executor.
        query.bindLong(1, vendorId);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Coupon>>() {
            public List<Coupon> call() throws Exception {
                Cursor cursor = DBUtil.query(CouponDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int discountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
                    int vendorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vendor_id");
                    ArrayList<Coupon> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new Coupon(cursor.getLong(idIndex), cursor.getString(titleIndex), cursor.getLong(endDateIndex), cursor.getString(codeIndex), cursor.getString(discountIndex), cursor.getLong(vendorIdIndex)));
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
