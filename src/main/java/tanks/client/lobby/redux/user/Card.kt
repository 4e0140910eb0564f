/*
 * Card describes a shop subscription bonus by type and category, with an expiry time that plays no
 * part in equality.
 */
package tanks.client.lobby.redux.user

import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class Card(
  val type: ShopAbonementBonusTypeEnum,
  val category: ShopCategoryEnum,
  val endTime: Long
) {

  // Equality and hash ignore endTime
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as Card
    return type == other.type && category == other.category
  }

  /**
   * Summing the two hashes means cards that are equal (same type and category) hash alike,
   * whatever their endTime.
   */
  override fun hashCode(): Int = type.hashCode() + category.hashCode()
}
