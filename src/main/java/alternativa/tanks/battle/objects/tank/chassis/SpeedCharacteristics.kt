/*
 * Tank movement and turn limits where only acceleration and deceleration are mutable; every other
 * field stays fixed after construction.
 */
package alternativa.tanks.battle.objects.tank.chassis

data class SpeedCharacteristics(
        val maxSpeed: Float,
        var acceleration: Float,
        val reverseAcceleration: Float,
        var deceleration: Float,
        val turnMaxSpeed: Float,
        val turnAcceleration: Float,
        val turnReverseAcceleration: Float,
        val turnDeceleration: Float,
        val sideAcceleration: Float)
