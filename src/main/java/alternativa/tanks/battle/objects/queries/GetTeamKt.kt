/*
 * Reads an entity's team by sending the shared GetTeam message and returning its team field.
 * Property, extension and plain-function forms all return the same value.
 */
@file:JvmName("GetTeamKt")

package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.BattleEntity

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

val BattleEntity.team: BattleTeam get() = send(GetTeam).team

/**
 * Renamed so its JVM name does not clash with the property getter getTeam.
 */
@JvmName("teamOfEntity")
fun BattleEntity.getTeam(): BattleTeam = team

@JvmName("teamOf")
fun getTeam(entity: BattleEntity): BattleTeam = entity.team
