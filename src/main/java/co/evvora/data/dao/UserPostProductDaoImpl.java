/*
 * Writes and clears the `user_post_product` table, whose rows the post DAO reads back as each
 * post's products. Inserts go through a reused adapter that runs one INSERT OR REPLACE per product
 * inside a single transaction. deleteAll empties the table with a shared statement that is
 * acquired before the transaction and released after it ends.
 */
package co.evvora.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.evvora.data.entities.UserPostProduct;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserPostProductDaoImpl implements UserPostProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserPostProduct> __insertionAdapterOfUserPostProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserPostProductDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPostProduct = new EntityInsertionAdapter<UserPostProduct>(__db) {
      @Override
      public String createQuery() {
        // A product that clashes with an existing row on a unique or primary key replaces that row
        // rather than failing the batch.
        return "INSERT OR REPLACE INTO `user_post_product` (`id`,`name`,`vendor_id`,`vendor_name`,`price`,`currency`,`store_url`,`image_url`,`coupons_count`,`cashback`,`user_post_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserPostProduct value) {
        // Bind positions 1 to 11 follow the column order above. Nullable text columns get
        // bindNull, while numeric columns are bound directly.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getVendorId());
        if (value.getVendorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVendorName());
        }
        stmt.bindDouble(5, value.getPrice());
        if (value.getCurrency() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrency());
        }
        if (value.getStoreUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStoreUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        stmt.bindLong(9, value.getCouponsCount());
        final int _tmp;
        // The boolean is stored as 1 or 0. The post DAO reads any nonzero value back as true.
        _tmp = value.getCashback() ? 1 : 0;
        stmt.bindLong(10, (long) _tmp);
        // This id links the product to its post; the post DAO groups products by this column.
        stmt.bindLong(11, value.getUserPostId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_post_product";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final List<UserPostProduct> products, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An empty list inserts nothing and still commits. If one insert throws, the whole batch
          // is rolled back because setTransactionSuccessful is never reached.
          __insertionAdapterOfUserPostProduct.insert(products);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released after endTransaction, so the shared
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }
}
