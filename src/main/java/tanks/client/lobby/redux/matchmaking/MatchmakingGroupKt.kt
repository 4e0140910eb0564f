/*
 * Holds a rank constant and a partial-update helper that builds a new MatchmakingUserData. The
 * helper keeps every field of the receiver except those passed as non-null arguments.
 */
@file:JvmName("MatchmakingGroupKt")

package tanks.client.lobby.redux.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

/**
 * Compile-time constant, so its value is inlined at each use.
 */
const val ENABLE_GROUP_MIN_RANK = 2

/**
 * Every parameter defaults to null and falls back through ?:, so passing null keeps the current
 * value and no field can be cleared here. armorLevel and weaponLevel feed armorUpgradeLevel and
 * weaponUpgradeLevel. Example: copy(userIsReady = true) changes only readiness.
 */
fun MatchmakingUserData.copy(
    armorModification: Int? = null,
    armorName: String? = null,
    armorLevel: Int? = null,
    id: Long? = null,
    leader: Boolean? = null,
    local: Boolean? = null,
    rank: Int? = null,
    uid: String? = null,
    userIsReady: Boolean? = null,
    weaponModification: Int? = null,
    weaponName: String? = null,
    weaponLevel: Int? = null,
) = MatchmakingUserData(
    armorModification = armorModification ?: this.armorModification,
    armorName = armorName ?: this.armorName,
    armorUpgradeLevel = armorLevel ?: this.armorUpgradeLevel,
    uid = uid ?: this.uid,
    id = id ?: this.id,
    leader = leader ?: this.leader,
    local = local ?: this.local,
    rank = rank ?: this.rank,
    userIsReady = userIsReady ?: this.userIsReady,
    weaponModification = weaponModification ?: this.weaponModification,
    weaponName = weaponName ?: this.weaponName,
    weaponUpgradeLevel = weaponLevel ?: this.weaponUpgradeLevel,
)
