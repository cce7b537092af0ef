/*
 * Keeps the user's profile in the user table and returns it either once or as a stream of updates.
 * insert writes all 21 columns with INSERT OR REPLACE, deleteAll empties the table, and each runs
 * in its own write transaction on Room's coroutine executor. getUser and observeUser run the same
 * LIMIT 1 query and map the row in the same way, giving null when the table is empty; observeUser
 * runs it again whenever Room reports a change to the user table. One DateConverter turns the
 * birthdate into a nullable millisecond number on the way in and back into a Date on the way out.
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

import co.evvora.data.entities.UserEntity;
import co.evvora.data.local.DateConverter;

import java.util.Date;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements UserDao on the given database; its state is that database, the insert adapter, the
 * shared delete statement and the converter, all fixed in the constructor.
 */
public final class UserDaoImpl implements UserDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<UserEntity> insertionAdapter;

    /**
     * One instance serves bind and both readers, so a birthdate written by insert is read back
     * through the matching call on the same converter.
     */
    private final DateConverter dateConverter = new DateConverter();

    /**
     * Holds the compiled DELETE so repeated deleteAll calls reuse it; each acquire must be paired
     * with a release.
     */
    private final SharedSQLiteStatement deleteAllQuery;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter used by insert; its SQL lists 21 columns and bind fills placeholders 1 to 21
        // in that same order.
        this.insertionAdapter = new EntityInsertionAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indices: birthdate is the 5th column so
                // bind uses index 5, and wallet is the 16th so it uses 16. A new column must be
                // added here, in bind and in both readers.
                return "INSERT OR REPLACE INTO `user` (`id`,`first_name`,`last_name`,`picture_url`,`birthdate`,`zip_code`,`city`,`country`,`phone`,`mail`,`referrer_full_name`,`referrer_code`,`referrer_picture_url`,`invitation_code`,`paypal_id`,`wallet`,`min_wallet_balance_for_payout`,`currency`,`signup_bonus`,`referrer_bonus`,`friend_bonus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserEntity user) {
                statement.bindLong(1, user.getUserId());
                // bindString does not take null, so each nullable text field is bound as SQL NULL
                // when absent; the same pattern repeats for indices 3 to 15 and for currency at
                // 18.
                if (user.getFirstName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.getFirstName());
                }
                if (user.getLastName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, user.getLastName());
                }
                if (user.getPictureUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, user.getPictureUrl());
                }
                final Long _tmp;
                // The Date becomes a nullable Long through the shared converter; a null result is
                // stored as SQL NULL, anything else as an integer count of milliseconds.
                _tmp = dateConverter.toMillis(user.getBirthdate());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                if (user.getZipCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, user.getZipCode());
                }
                if (user.getCity() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, user.getCity());
                }
                if (user.getCountry() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, user.getCountry());
                }
                if (user.getPhone() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, user.getPhone());
                }
                if (user.getMail() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, user.getMail());
                }
                if (user.getRefererFullName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, user.getRefererFullName());
                }
                if (user.getRefererCode() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, user.getRefererCode());
                }
                if (user.getRefererPictureUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, user.getRefererPictureUrl());
                }
                if (user.getInvitationCode() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, user.getInvitationCode());
                }
                if (user.getPaypalId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, user.getPaypalId());
                }
                // Wallet here and the amounts at indices 17, 19, 20 and 21 are bound with
                // bindDouble on every call, so these columns are written as REAL numbers and are
                // never set to NULL by this adapter.
                statement.bindDouble(16, user.getWallet());
                statement.bindDouble(17, user.getMinWalletBalanceForPayout());
                if (user.getCurrency() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, user.getCurrency());
                }
                statement.bindDouble(19, user.getSignupBonus());
                statement.bindDouble(20, user.getReferrerBonus());
                statement.bindDouble(21, user.getFriendBonus());
            }
        };
        // With no WHERE clause this statement removes every row in user.
        this.deleteAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user";
                return _query;
            }
        };
    }

    /**
     * Empties the user table in one write transaction; on an already empty table nothing changes
     * and the transaction still commits.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is taken before the transaction begins and handed back in
                // finally after endTransaction, so it is returned even when the delete throws.
                final SupportSQLiteStatement _stmt = deleteAllQuery.acquire();
                database.beginTransaction();
                try {
                    // The count of deleted rows is ignored, so the caller learns only whether the
                    // call threw.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllQuery.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Stores one user; a stored row with the same id is replaced, and rows with other ids stay as
     * they are.
     */
    @Override
    public Object insert(final UserEntity user, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // A failure while binding or executing skips setTransactionSuccessful, so
                    // endTransaction rolls the write back and leaves the old row intact.
                    insertionAdapter.insert(user);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads the stored user once, or null when the table is empty.
     */
    @Override
    public Object getUser(final Continuation<? super UserEntity> continuation) {
        // The query has no placeholders and is taken from Room's pool before the callable runs;
        // the finally below releases it, so it serves this single read only.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user LIMIT 1", 0);
        // The false flag means the read runs on Room's query executor without a transaction.
        return CoroutinesRoom.execute(database, false, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // All 21 column indices are resolved by name before checking for a row, so a
                    // table missing any of these columns throws even when it is empty.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
                    final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
                    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfMail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
                    final int _cursorIndexOfRefererFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_full_name");
                    final int _cursorIndexOfRefererCode = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_code");
                    final int _cursorIndexOfRefererPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_picture_url");
                    final int _cursorIndexOfInvitationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_code");
                    final int _cursorIndexOfPaypalId = CursorUtil.getColumnIndexOrThrow(_cursor, "paypal_id");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfMinWalletBalanceForPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "min_wallet_balance_for_payout");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfSignupBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "signup_bonus");
                    final int _cursorIndexOfReferrerBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_bonus");
                    final int _cursorIndexOfFriendBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_bonus");
                    final UserEntity _result;
                    // Without ORDER BY, if several rows exist the row used is whichever SQLite
                    // returns first; when the table is empty moveToFirst is false and the method
                    // returns null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpUserId;
                        _tmpUserId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpPictureUrl;
                        _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                        final Long _tmp;
                        // getLong has no way to report absence, so the column is tested for NULL
                        // first and a null Long goes on to the converter instead of a number.
                        if (_cursor.isNull(_cursorIndexOfBirthdate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfBirthdate);
                        }
                        final Date _tmpBirthdate;
                        _tmpBirthdate = dateConverter.fromMillis(_tmp);
                        final String _tmpZipCode;
                        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        final String _tmpCountry;
                        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        final String _tmpMail;
                        _tmpMail = _cursor.getString(_cursorIndexOfMail);
                        final String _tmpRefererFullName;
                        _tmpRefererFullName = _cursor.getString(_cursorIndexOfRefererFullName);
                        final String _tmpRefererCode;
                        _tmpRefererCode = _cursor.getString(_cursorIndexOfRefererCode);
                        final String _tmpRefererPictureUrl;
                        _tmpRefererPictureUrl = _cursor.getString(_cursorIndexOfRefererPictureUrl);
                        final String _tmpInvitationCode;
                        _tmpInvitationCode = _cursor.getString(_cursorIndexOfInvitationCode);
                        final String _tmpPaypalId;
                        _tmpPaypalId = _cursor.getString(_cursorIndexOfPaypalId);
                        final double _tmpWallet;
                        // The amounts are read with getDouble, matching the bindDouble calls used
                        // when the row is written.
                        _tmpWallet = _cursor.getDouble(_cursorIndexOfWallet);
                        final double _tmpMinWalletBalanceForPayout;
                        _tmpMinWalletBalanceForPayout = _cursor.getDouble(_cursorIndexOfMinWalletBalanceForPayout);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final double _tmpSignupBonus;
                        _tmpSignupBonus = _cursor.getDouble(_cursorIndexOfSignupBonus);
                        final double _tmpReferrerBonus;
                        _tmpReferrerBonus = _cursor.getDouble(_cursorIndexOfReferrerBonus);
                        final double _tmpFriendBonus;
                        _tmpFriendBonus = _cursor.getDouble(_cursorIndexOfFriendBonus);
                        // The argument order follows the column order of the insert SQL; swapping
                        // two arguments of the same type would still compile but put the values
                        // into the wrong fields.
                        _result = new UserEntity(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpPictureUrl,_tmpBirthdate,_tmpZipCode,_tmpCity,_tmpCountry,_tmpPhone,_tmpMail,_tmpRefererFullName,_tmpRefererCode,_tmpRefererPictureUrl,_tmpInvitationCode,_tmpPaypalId,_tmpWallet,_tmpMinWalletBalanceForPayout,_tmpCurrency,_tmpSignupBonus,_tmpReferrerBonus,_tmpFriendBonus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor and returns the pooled query even when mapping fails, so
                    // the pool entry is never leaked by a bad row.
                    _cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns a Flow that, once collected, sends the current user or null and then sends it again
     * after each committed change to the user table, including the changes made by insert and
     * deleteAll.
     */
    @Override
    public Flow<UserEntity> observeUser() {
        // Acquired once when the Flow is built, not on each emission; every run of the callable
        // reuses this same query.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user LIMIT 1", 0);
        // The table array tells Room's invalidation tracker which table to watch, and false means
        // each re-run of the query is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"user"}, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // The column lookup and the mapping below repeat getUser step for step, so a
                    // change to the row layout has to be made in both places.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
                    final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
                    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfMail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
                    final int _cursorIndexOfRefererFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_full_name");
                    final int _cursorIndexOfRefererCode = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_code");
                    final int _cursorIndexOfRefererPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_picture_url");
                    final int _cursorIndexOfInvitationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_code");
                    final int _cursorIndexOfPaypalId = CursorUtil.getColumnIndexOrThrow(_cursor, "paypal_id");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfMinWalletBalanceForPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "min_wallet_balance_for_payout");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfSignupBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "signup_bonus");
                    final int _cursorIndexOfReferrerBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_bonus");
                    final int _cursorIndexOfFriendBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_bonus");
                    final UserEntity _result;
                    // An empty table sends null, so a collector sees the profile disappear after
                    // deleteAll rather than the Flow completing.
                    if (_cursor.moveToFirst()) {
                        final long _tmpUserId;
                        _tmpUserId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpPictureUrl;
                        _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                        final Long _tmp;
                        // As in getUser, a NULL birthdate becomes a null Long before it reaches
                        // the converter.
                        if (_cursor.isNull(_cursorIndexOfBirthdate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfBirthdate);
                        }
                        final Date _tmpBirthdate;
                        _tmpBirthdate = dateConverter.fromMillis(_tmp);
                        final String _tmpZipCode;
                        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        final String _tmpCountry;
                        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        final String _tmpMail;
                        _tmpMail = _cursor.getString(_cursorIndexOfMail);
                        final String _tmpRefererFullName;
                        _tmpRefererFullName = _cursor.getString(_cursorIndexOfRefererFullName);
                        final String _tmpRefererCode;
                        _tmpRefererCode = _cursor.getString(_cursorIndexOfRefererCode);
                        final String _tmpRefererPictureUrl;
                        _tmpRefererPictureUrl = _cursor.getString(_cursorIndexOfRefererPictureUrl);
                        final String _tmpInvitationCode;
                        _tmpInvitationCode = _cursor.getString(_cursorIndexOfInvitationCode);
                        final String _tmpPaypalId;
                        _tmpPaypalId = _cursor.getString(_cursorIndexOfPaypalId);
                        final double _tmpWallet;
                        _tmpWallet = _cursor.getDouble(_cursorIndexOfWallet);
                        final double _tmpMinWalletBalanceForPayout;
                        _tmpMinWalletBalanceForPayout = _cursor.getDouble(_cursorIndexOfMinWalletBalanceForPayout);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final double _tmpSignupBonus;
                        _tmpSignupBonus = _cursor.getDouble(_cursorIndexOfSignupBonus);
                        final double _tmpReferrerBonus;
                        _tmpReferrerBonus = _cursor.getDouble(_cursorIndexOfReferrerBonus);
                        final double _tmpFriendBonus;
                        _tmpFriendBonus = _cursor.getDouble(_cursorIndexOfFriendBonus);
                        // The same constructor order as in getUser; a new column must be added in
                        // both readers.
                        _result = new UserEntity(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpPictureUrl,_tmpBirthdate,_tmpZipCode,_tmpCity,_tmpCountry,_tmpPhone,_tmpMail,_tmpRefererFullName,_tmpRefererCode,_tmpRefererPictureUrl,_tmpInvitationCode,_tmpPaypalId,_tmpWallet,_tmpMinWalletBalanceForPayout,_tmpCurrency,_tmpSignupBonus,_tmpReferrerBonus,_tmpFriendBonus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is reused on every emission, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
