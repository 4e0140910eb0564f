/*
 * Holds per-weapon settings: turret values stay fixed, while the recoil, highlight and buff fields
 * can change later.
 */
package alternativa.tanks.models.weapon.common

class WeaponCommonData(
        val maxTurretRotationSpeed: Float,
        val turretRotationAcceleration: Float,

        val impactForce: Float,
        var recoilForce: Float,
        var highlightDistance: Float,
        var buffed: Boolean,
        var buffShotCooldownMs: Int
)
