/*
 * Top-level helpers that turn a game type's UpgradeParamsEntity values into weapon battle objects:
 * distance-based damage weakening, reload time, vertical angle limits and vertical auto-aiming.
 * getAutoAiming combines two of these. It takes its angles from createVerticalAnglesCC and its
 * full damage distance from a DistanceWeakening the caller supplies.
 */
package alternativa.tanks.battle.tanksfactory.weapons

import alternativa.math.DEG_AS_RAD
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

fun createDistanceWeakening(gameType: GameType): DistanceWeakening {
    val entity = gameType.getEntity(UpgradeParamsEntity::class)
    // Both radii go through toClientScale, but the minimum damage percent is passed unscaled.
    return DistanceWeakening(
            toClientScale(entity.get(ItemProperty.WEAPON_MAX_DAMAGE_RADIUS)),
            toClientScale(entity.get(ItemProperty.WEAPON_MIN_DAMAGE_RADIUS)),
            entity.get(ItemProperty.WEAPON_MIN_DAMAGE_PERCENT)
    )
}

fun getReloadTimeMs(gameType: GameType): Int {
    val entity = gameType.getEntity(UpgradeParamsEntity::class)
    // toInt truncates toward zero, so a stored 1500.9 yields 1500.
    return entity.get(ItemProperty.WEAPON_RELOAD_TIME).toInt()
}

fun createVerticalAnglesCC(gameType: GameType): VerticalAnglesCC {
    val upgradeParamsEntity = gameType.getEntity(UpgradeParamsEntity::class)
    // Angles are stored in degrees; convert to radians
    return VerticalAnglesCC(
            angleDown = upgradeParamsEntity[ItemProperty.WEAPON_ANGLE_DOWN] * DEG_AS_RAD,
            angleUp = upgradeParamsEntity[ItemProperty.WEAPON_ANGLE_UP] * DEG_AS_RAD
    )
}

fun getAutoAiming(gameType: GameType, distanceWeakening: DistanceWeakening): VerticalAutoAiming {
    val cc: VerticalAnglesCC = createVerticalAnglesCC(gameType)
    // The arguments go up then down, the reverse of the down-then-up order used when building
    // VerticalAnglesCC.
    return VerticalAutoAiming.create(cc.angleUp, cc.angleDown, distanceWeakening.fullDamageDistance)
}
