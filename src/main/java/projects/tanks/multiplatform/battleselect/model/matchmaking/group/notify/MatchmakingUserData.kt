/*
 * Carries one group member's state: id, uid, rank, ready status and two flags, plus the armor and
 * weapon name, modification and upgrade level. It is decoded for addUser in the notify model and
 * is the element type of MatchmakingGroupCC.users. toString prints every field.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

class MatchmakingUserData {
  var armorModification: Int = 0

  lateinit var armorName: String

  var armorUpgradeLevel: Int = 0

  var id: Long = 0

  var leader: Boolean = false

  var local: Boolean = false

  var rank: Int = 0

  lateinit var uid: String

  var userIsReady: Boolean = false

  var weaponModification: Int = 0

  lateinit var weaponName: String

  var weaponUpgradeLevel: Int = 0

  /**
   * Leaves numbers at 0 and flags false, but armorName, uid and weaponName unset, so toString
   * throws until all three are assigned.
   */
  constructor()

  constructor(
    armorModification: Int,
    armorName: String,
    armorUpgradeLevel: Int,
    id: Long,
    leader: Boolean,
    local: Boolean,
    rank: Int,
    uid: String,
    userIsReady: Boolean,
    weaponModification: Int,
    weaponName: String,
    weaponUpgradeLevel: Int
  ) {
    this.armorModification = armorModification
    this.armorName = armorName
    this.armorUpgradeLevel = armorUpgradeLevel
    this.id = id
    this.leader = leader
    this.local = local
    this.rank = rank
    this.uid = uid
    this.userIsReady = userIsReady
    this.weaponModification = weaponModification
    this.weaponName = weaponName
    this.weaponUpgradeLevel = weaponUpgradeLevel
  }

  override fun toString(): String {
    // Each part ends with a space, so the output reads like "MatchmakingUserData
    // [armorModification = 0 armorName = ... weaponUpgradeLevel = 0 ]", with a space before the
    // closing bracket.
    var _temp_string: String = "MatchmakingUserData ["
    _temp_string += "armorModification = ${armorModification} "
    _temp_string += "armorName = ${armorName} "
    _temp_string += "armorUpgradeLevel = ${armorUpgradeLevel} "
    _temp_string += "id = ${id} "
    _temp_string += "leader = ${leader} "
    _temp_string += "local = ${local} "
    _temp_string += "rank = ${rank} "
    _temp_string += "uid = ${uid} "
    _temp_string += "userIsReady = ${userIsReady} "
    _temp_string += "weaponModification = ${weaponModification} "
    _temp_string += "weaponName = ${weaponName} "
    _temp_string += "weaponUpgradeLevel = ${weaponUpgradeLevel} "
    _temp_string += "]"
    return _temp_string
  }
}
