package co.evvora.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import co.evvora.data.entities.UserPostProduct;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * DAO for user_post_product. user_post_id ties each product to the user_post row that
 * UserPostDaoImpl reads it back with.
 */
public final class UserPostProductDaoImpl implements UserPostProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserPostProduct> __insertionAdapterOfUserPostProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserPostProductDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPostProduct = new EntityInsertionAdapter<UserPostProduct>(__db) {
      @Override
      public String d() {
        // OR REPLACE overwrites a product with the same id, which can move it to another
        // user_post_id. The column order fixes bind indexes 1 to 11.
        return "INSERT OR REPLACE INTO `user_post_product` (`id`,`name`,`vendor_id`,`vendor_name`,`price`,`currency`,`store_url`,`image_url`,`coupons_count`,`cashback`,`user_post_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final e.s.a.f_2 stmt, final UserPostProduct value) {
        stmt.n1(1, value.getId());
        if (value.getName() == null) {
          stmt.C0(2);
        } else {
          stmt.g0(2, value.getName());
        }
        stmt.n1(3, value.getVendorId());
        if (value.getVendorName() == null) {
          stmt.C0(4);
        } else {
          stmt.g0(4, value.getVendorName());
        }
        stmt.I0(5, value.getPrice());
        if (value.getCurrency() == null) {
          stmt.C0(6);
        } else {
          stmt.g0(6, value.getCurrency());
        }
        if (value.getStoreUrl() == null) {
          stmt.C0(7);
        } else {
          stmt.g0(7, value.getStoreUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.C0(8);
        } else {
          stmt.g0(8, value.getImageUrl());
        }
        stmt.n1(9, value.getCouponsCount());
        final int _tmp;
        // cashback is written as 1 or 0 and read back as true for any nonzero value.
        _tmp = value.getCashback() ? 1 : 0;
        stmt.n1(10, (long) _tmp);
        stmt.n1(11, value.getUserPostId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String d() {
        // Removes every product regardless of post; user_post rows are left in place.
        final String _query = "DELETE FROM user_post_product";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final List<UserPostProduct> products, final kotlin.s.d_2<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.c();
        try {
          __insertionAdapterOfUserPostProduct.h(products);
          __db.u();
          return Unit.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final kotlin.s.d_2<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Released in the finally, so the shared statement is returned even if the delete throws.
        final e.s.a.f_2 _stmt = __preparedStmtOfDeleteAll.a();
        __db.c();
        try {
          _stmt.r0();
          __db.u();
          return Unit.a;
        } finally {
          __db.g();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }
}
