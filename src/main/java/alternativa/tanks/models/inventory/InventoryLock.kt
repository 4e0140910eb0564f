/*
 * Gives each reason that can block supply use its own bit, so reasons combine with OR and are
 * tested with AND; for example PLAYER_INACTIVE or STUNNED gives 0x11.
 */
package alternativa.tanks.models.inventory

// Битовые маски для блокировки использования расходников
object InventoryLock {
  const val PLAYER_INACTIVE: Int = 0x1
  const val FORCED: Int= 0x2
  const val USER_IS_BOSS: Int = 0x4
  const val WITHOUT_SUPPLIES: Int = 0x8
  const val STUNNED: Int = 0x10
  const val ENOUGH_ULTIMATE_CHARGE: Int = 0x20
  const val JAMMING: Int = 0x40
}
