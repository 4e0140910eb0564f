/*
 * Pairs a bonus with the physics body it touched; queued for BattleBonusesComponent to drain each
 * tick.
 */
package alternativa.tanks.bonuses

import alternativa.physics.Body

data class BonusCollisionEvent(val bonus: Bonus, val body: Body)
