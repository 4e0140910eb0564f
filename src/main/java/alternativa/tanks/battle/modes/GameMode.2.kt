package alternativa.tanks.battle.modes

import alternativa.tanks.World
import alternativa.tanks.entity.BattleEntity

/**
 * Throws IllegalStateException when no entity has the "GameMode" tag.
 */
val World.gameModeEntity: BattleEntity
	get() = findEntityByTag("GameMode") ?: error("No game mode found")

val World.baseGameMode: GameMode
	get() = gameModeEntity.getComponent(GameMode::class)

@JvmName("gameModeEntityOfWorld")
fun World.getGameModeEntity(): BattleEntity = gameModeEntity

@JvmName("baseGameModeOfWorld")
fun World.getBaseGameMode(): GameMode = baseGameMode

@JvmName("gameModeEntityOf")
fun getGameModeEntity(world: World): BattleEntity = world.gameModeEntity

@JvmName("baseGameModeOf")
fun getBaseGameMode(world: World): GameMode = world.baseGameMode
