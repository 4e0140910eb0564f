/*
 * Entity message carrying a stun duration in milliseconds, unlike the data-free EnableStunEffect.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class DisableStunEffect(val stunDurationMs: Int) : EntityMessage
