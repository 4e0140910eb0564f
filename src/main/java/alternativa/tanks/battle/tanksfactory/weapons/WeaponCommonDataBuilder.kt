/*
 * Assembles a weapon's shared battle parameters from its game type. getWeaponData reads the
 * WeaponCommonEntity to build and load a WeaponCommonResources. It then pulls force, kickback,
 * aiming radius and turret rotation stats from the UpgradeParamsEntity and hands them to
 * createWeaponCommonCC. From the resulting WeaponCommonCC, getWeaponData keeps only the buffed
 * flag and the buff shot cooldown. The remaining WeaponCommonData fields come straight from the
 * locally computed values.
 */
package alternativa.tanks.battle.tanksfactory.weapons

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.weapon.common.WeaponCommonData
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.UpgradeParamsEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class WeaponCommonDataBuilder(
    val resourceMetadataRegistry: ResourceMetadataRegistry,
    val resourceRegistry: ResourceRegistry,
    val tankPartsCache: TankPartsCache
) {
    suspend fun getWeaponData(
        weaponType: GameType,
        shotSkinType: GameType
    ): WeaponCommonData {
        val entity = weaponType.getEntity(WeaponCommonEntity::class)
        val resources = WeaponCommonResources(resourceMetadataRegistry, resourceRegistry, entity)
        // This runs before createWeaponCommonCC reads resources.rotationSound, so the sound has
        // been loaded by then.
        resources.load()
        val upgradeParamsEntity = weaponType.getEntity(UpgradeParamsEntity::class)
        // Impact force and kickback are multiplied by the same factor, so an IMPACT_FORCE of 2
        // becomes 10000000.
        val force = upgradeParamsEntity[ItemProperty.IMPACT_FORCE] * 5000000f
        val kickback = upgradeParamsEntity[ItemProperty.WEAPON_KICKBACK] * 5000000f
        val aimingDistanceRadius = toClientScale(upgradeParamsEntity[ItemProperty.HIGHLIGHTING_DISTANCE])
        val turretRotationSpeed = upgradeParamsEntity[ItemProperty.TURRET_TURN_SPEED]
        val turretRotationAcceleration = upgradeParamsEntity[ItemProperty.TURRET_ROTATION_ACCELERATION]
        val commonCC = createWeaponCommonCC(resources, aimingDistanceRadius, force, kickback, turretRotationSpeed, turretRotationAcceleration)
        return WeaponCommonData(
            turretRotationSpeed,
            turretRotationAcceleration,
            force,
            kickback,
            aimingDistanceRadius,
            commonCC.buffed,
            commonCC.buffShotCooldownMs
        )
    }

    fun createWeaponCommonCC(
        resources: WeaponCommonResources,
        highlightDistance: Float,
        impactForce: Float,
        recoilForce: Float,
        maxTurretRotationSpeed: Float,
        turretRotationAcceleration: Float
    ): WeaponCommonCC {
        // Positional order matters here: acceleration comes before the sound and the max speed
        // comes last. Both are Float, so swapping them would still compile but would mix up the
        // values.
        return WeaponCommonCC(0, false, highlightDistance, impactForce, recoilForce, turretRotationAcceleration, resources.rotationSound, maxTurretRotationSpeed)
    }
}
