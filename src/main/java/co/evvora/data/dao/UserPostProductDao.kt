/*
 * Writes UserPostProduct rows a list at a time and offers no read method.
 */
package co.evvora.data.dao

import co.evvora.data.entities.UserPostProduct

interface UserPostProductDao {

  /**
   * Each call suspends.
   */
  suspend fun insert(products: List<UserPostProduct>)

  suspend fun deleteAll()
}
