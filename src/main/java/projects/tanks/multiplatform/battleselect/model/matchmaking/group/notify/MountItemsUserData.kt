/*
 * Describes a mounted item change, decoded for the notify model's userMountedItem call. It holds
 * an id, item category, name, modification and upgrade level.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class MountItemsUserData {
  var id: Long = 0

  lateinit var itemCategory: ItemCategoryEnum

  var modification: Int = 0

  lateinit var name: String

  var upgradeLevel: Int = 0

  /**
   * Leaves itemCategory and name unset, so toString throws until both are assigned; id,
   * modification and upgradeLevel start at 0.
   */
  constructor()

  constructor(
    id: Long,
    itemCategory: ItemCategoryEnum,
    modification: Int,
    name: String,
    upgradeLevel: Int
  ) {
    this.id = id
    this.itemCategory = itemCategory
    this.modification = modification
    this.name = name
    this.upgradeLevel = upgradeLevel
  }

  override fun toString(): String {
    var _temp_string: String = "MountItemsUserData ["
    _temp_string += "id = ${id} "
    _temp_string += "itemCategory = ${itemCategory} "
    _temp_string += "modification = ${modification} "
    _temp_string += "name = ${name} "
    _temp_string += "upgradeLevel = ${upgradeLevel} "
    _temp_string += "]"
    return _temp_string
  }
}
