/*
 * Team, control point, body frame and ray hit helpers for battle code, most exposed both as Kotlin
 * extensions and, through a JvmName, as plain functions for Java callers. Ray hits and bodies are
 * classified by whether the body carries data: non-null data is treated as a BattleEntity target,
 * null data as static geometry.
 */
@file:JvmName("BattleUtilsKt")

package alternativa.tanks.battle

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.battle.hud.TeamRelation

/**
 * NONE is never a team match, so two NONE values are not the same team.
 */
fun BattleTeam.isSameTeam(teamType: BattleTeam) = this == teamType && this != BattleTeam.NONE

/**
 * A null team or any NONE pairing yields ENEMY.
 */
fun BattleTeam.getRelationTo(teamType: BattleTeam?) = if (teamType != null && isSameTeam(teamType)) {
    TeamRelation.ALLY
} else {
    TeamRelation.ENEMY
}

fun ControlPointState.getBattleTeam() = when (this) {
    ControlPointState.TEAM_A -> BattleTeam.TEAM_A
    ControlPointState.TEAM_B -> BattleTeam.TEAM_B
    ControlPointState.NEUTRAL -> BattleTeam.NONE
}

fun Body.globalToLocal(point: Vector3, result: Vector3) {
    result.x = point.x - state.position.x
    result.y = point.y - state.position.y
    result.z = point.z - state.position.z
    // Subtracts the position, then applies the transposed rotation, which undoes the rotation when
    // baseMatrix is orthonormal; localToGlobal reverses both steps.
    result.transformTransposed(baseMatrix)
}

fun Body.localToGlobal(point: Vector3, result: Vector3) {
    result.init(point)
    result.transform(baseMatrix)
    result.add(state.position)
}

fun Body?.isTankBody() = this?.data != null

fun RayHit.isTargetHit() = shape.body.data != null

fun RayHit.isStaticHit() = shape.body.data == null

/**
 * Throws if the hit body's data is null or not a BattleEntity; check isTargetHit first.
 */
fun RayHit.getBattleEntity() = shape.body.data as BattleEntity

/**
 * Multiplies by 100, e.g. 2.5 becomes 250.
 */
fun Float.toClientScale(): Float = this * 100f

@JvmName("toClientScaleOf")
fun toClientScale(value: Float): Float = value.toClientScale()

val ControlPointState.battleTeam: BattleTeam
    @JvmName("battleTeamOf") get() = getBattleTeam()

/**
 * Unchecked cast, as getBattleEntity.
 */
val RayHit.battleEntity: BattleEntity
    @JvmName("battleEntityOf") get() = getBattleEntity()

// The call forms of the extensions above, as callers write them.

@JvmName("isSameTeamOf")
fun isSameTeam(team: BattleTeam, teamType: BattleTeam) = team.isSameTeam(teamType)

@JvmName("relationOf")
fun getRelationTo(team: BattleTeam, teamType: BattleTeam?) = team.getRelationTo(teamType)

@JvmName("globalToLocalOf")
fun globalToLocal(body: Body, point: Vector3, result: Vector3) = body.globalToLocal(point, result)

@JvmName("isTankBodyOf")
fun isTankBody(body: Body?) = body.isTankBody()

@JvmName("isTargetHitOf")
fun isTargetHit(rayHit: RayHit) = rayHit.isTargetHit()

@JvmName("isStaticHitOf")
fun isStaticHit(rayHit: RayHit) = rayHit.isStaticHit()

@JvmName("battleEntityOfHit")
fun getBattleEntity(rayHit: RayHit) = rayHit.getBattleEntity()
