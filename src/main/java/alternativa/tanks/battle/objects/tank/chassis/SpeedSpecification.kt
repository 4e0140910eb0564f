/*
 * Mutable speed limits tagged by an id; every field defaults to zero.
 */
package alternativa.tanks.battle.objects.tank.chassis

data class SpeedSpecification(
        var id: Int = 0,
        var maxSpeed: Float = 0f,
        var maxTurnSpeed: Float = 0f,
        var maxTurretRotationSpeed: Float = 0f,
        var acceleration: Float = 0f)
