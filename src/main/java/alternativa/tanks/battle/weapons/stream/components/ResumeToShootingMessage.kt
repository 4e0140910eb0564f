/*
 * Marker message with no data; a pulled trigger restarts a stream weapon's firing.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.entity.EntityMessage

object ResumeToShootingMessage : EntityMessage
