/*
 * Describes one list row: a null type marks a category header, and otherwise the row is a type
 * inside that category. Equality compares both fields by value.
 */
package co.evvora.stylee.views.components.search.types

import co.evvora.data.entities.TypeCategoryEntity
import co.evvora.data.entities.TypeEntity

class TypesModel(
  val type: TypeEntity? = null,
  val category: TypeCategoryEntity
) {

  override fun equals(other: Any?): Boolean =
    this === other || (other is TypesModel && type == other.type && category == other.category)

  /**
   * Kotlin's nullable hashCode gives 0 for a null type, so header rows hash by category alone.
   */
  override fun hashCode() = 31 * type.hashCode() + category.hashCode()

  override fun toString() = "TypesModel(type=$type, category=$category)"
}
