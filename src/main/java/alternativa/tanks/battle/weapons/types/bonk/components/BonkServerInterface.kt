/*
 * Outgoing calls that report each Bonk charge phase and hit, each stamped with an integer time.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.math.Vector3
import alternativa.physics.Body

interface BonkServerInterface {
    fun sendPreCharge(time: Int)

    fun sendCharge(time: Int)

    fun sendDummyHit(time: Int)

    fun sendStaticHit(time: Int, hitPosition: Vector3)

    /**
     * targetBody is the struck tank's physics body.
     */
    fun sendTankHit(time: Int, hitPosition: Vector3, hitDirection: Vector3, targetBody: Body)
}
