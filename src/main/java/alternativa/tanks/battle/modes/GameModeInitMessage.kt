/*
 * An EntityMessage carrying four durations in milliseconds: respawn, wreck on field, dead phantom
 * on field and respawn camera delay.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.entity.EntityMessage

class GameModeInitMessage(
	val respawnDurationMs: Int,
	val wreckOnFieldDurationMs: Int,
	val deadPhantomOnFieldDurationMs: Int,
	val respawnCameraDelayMs: Int
) : EntityMessage
