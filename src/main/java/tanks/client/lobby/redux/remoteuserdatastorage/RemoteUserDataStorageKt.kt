/*
 * Provides copy helpers for the battle notifier types, which the reducer uses to change battleId
 * or inGroup inside a stored battle.
 */
@file:JvmName("RemoteUserDataStorageKt")

package tanks.client.lobby.redux.remoteuserdatastorage

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

/**
 * Passes only battleData to the constructor.
 */
fun BattleNotifierData.copy(
    battleData: BattleInfoData
) = BattleNotifierData(
    battleData = battleData
)

/**
 * Each null argument keeps the current value, so this copy cannot set a field to null. Example:
 * copy(battleId = 0) changes battleId and keeps the other six fields.
 */
fun BattleInfoData.copy(
    battleId: Long? = null,
    inGroup: Boolean? = null,
    mapName: String? = null,
    privateBattle: Boolean? = null,
    mode: BattleMode? = null,
    proBattle: Boolean? = null,
    range: Range? = null
) = BattleInfoData(
    battleId = battleId ?: this.battleId,
    inGroup = inGroup ?: this.inGroup,
    mapName = mapName ?: this.mapName,
    privateBattle = privateBattle ?: this.privateBattle,
    mode = mode ?: this.mode,
    proBattle = proBattle ?: this.proBattle,
    range = range ?: this.range
)
