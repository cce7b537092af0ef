package co.evvora.data.dao;

import co.evvora.data.entities.UserPostProduct;

import java.util.List;

import kotlin.Unit;

public interface UserPostProductDao {

  /**
   * Each call suspends; the continuation is the last parameter.
   */
  Object insert(final List<UserPostProduct> products, kotlin.s.d_2<? super Unit> continuation);

  Object deleteAll(final kotlin.s.d_2<? super Unit> continuation);
}
