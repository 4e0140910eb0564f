/*
 * Builds the battle configuration for a hover-chassis hull from a loaded HullResources and the
 * entities of its game type. The constructor exposes the model and dead coloring directly. It
 * calls getChassisConfig once, which combines a cached tank descriptor, hull common data, speed
 * characteristics, chassis parameters, explosion data, a fixed light animation and engine sounds
 * into a HoverTankConfig. Every upgrade value is read at level 0, distances and speeds go through
 * toClientScale, and angles are converted from degrees to radians.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.math.DEG_AS_RAD
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.HoverTankConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisParams
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.sfx.LightAnimation
import kotlin.Unit
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.HoverChassisEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.material.paint.TextureResourcesRegistry

class HoverTankData(
    gameType: GameType,
    resources: HullResources,
    tankPartsCache: TankPartsCache
) : HullData {

    override val hullResource3DS: Tanks3DSResource = resources.hullResource3DS
    override val deadColoring: TextureResource = resources.deadColoring
    /**
     * Computed once per HoverTankData, and the same HoverTankConfig serves as the function that
     * configures each BattleEntity it is applied to.
     */
    override val hullConfig: (BattleEntity) -> Unit =
        getChassisConfig(gameType, resources, tankPartsCache)

    companion object {
        // One fixed LightEffectItem is shared by every LightAnimation this class creates; the game
        // type's lighting entity does not feed it.
        private val DEFAULT_LIGHT =
            listOf(
                LightEffectItem(
                    1.0f, 2.0f,
                    "0x000000", 0.0f, 0.0f,
                    0, 0.0f
                )
            )

        private fun getChassisConfig(
            hullGameType: GameType,
            resources: HullResources,
            tankPartsCache: TankPartsCache
        ): HoverTankConfig {
            // Looks up the descriptor by the hull's 3DS resource and gives the cache a factory
            // that wraps the three light maps and the resource in a HoverTankDescriptor.
            val tankDescriptor =
                tankPartsCache.getTankDescriptor(resources.hullResource3DS) { lightMap, lightMapRed, lightMapBlue, resource ->
                    HoverTankDescriptor(
                        lightMap, lightMapRed,
                        lightMapBlue, resource
                    )
                }
            val armorCommonEntity =
                hullGameType.getEntity(ArmorCommonEntity::class)
            val chassisEntity = hullGameType.getEntity(HoverChassisEntity::class)
            val properties =
                hullGameType.getEntity(UpgradeParamsEntity::class)
            // The get operator from EntityExtensions defaults the upgrade level to 0, so this is
            // the base hull mass.
            val itemMass = properties.get(ItemProperty.HULL_MASS)
            // The dead coloring and death sound fill several slots here, and the lighting entity
            // is converted with toServerEntity before it is stored.
            val hullCommonCC =
                HullCommonCC(
                    resources.criticalDeathSound, resources.deadColoring,
                    resources.deathSound, armorCommonEntity.lightingSFXEntity.toServerEntity(), itemMass,
                    resources.deadColoring, resources.deathSound, resources.deadColoring, -1
                )
            val speedCharacteristics = getSpeedCharacteristics(properties)
            val chassisParams = getChassisParams(chassisEntity)
            val tankExplosionCC =
                TankExplosionCC(
                    resources.explosionTexture, resources.shockWaveTexture,
                    resources.smokeTexture
                )
            // A new TextureResourcesRegistry is created for every hull config that is built.
            val explosionData = ExplosionData.create(TextureResourcesRegistry(), tankExplosionCC)
            val lightAnimation = LightAnimation(DEFAULT_LIGHT)
            val engineCC =
                EngineCC(
                    resources.engineIdleSound, resources.engineMovingSound,
                    resources.engineStartMovingSound, resources.engineStartSound, resources.engineStopMovingSound
                )
            return HoverTankConfig.create(
                tankDescriptor, hullCommonCC, speedCharacteristics, chassisParams, explosionData,
                lightAnimation, engineCC, true
            )
        }

        // Maps the chassis entity to HoverChassisParams. Angles become radians and the optimal
        // surface distance goes through toClientScale. The engine position, the proportional,
        // integral and differential engine factors, and the camera-relative flag are passed
        // through unchanged.
        private fun getChassisParams(chassisEntity: HoverChassisEntity): HoverChassisParams {
            // DEG_AS_RAD turns the entity's degrees into radians. For example, 30
            // degrees becomes about 0.5236.
            val tiltMoveMaxAngle = chassisEntity.tiltMoveMaxAngle * DEG_AS_RAD
            val tiltMoveScale = chassisEntity.tiltMoveScale
            val tiltStabilityMaxAngle = chassisEntity.tiltStabilityMaxAngle * DEG_AS_RAD
            val tiltStabilityScale = chassisEntity.tiltStabilityScale
            val maxControlledAngle = chassisEntity.maxControllableAngle * DEG_AS_RAD
            val optimalInclineRelaxationDist = toClientScale(chassisEntity.optimalSurfaceDistance)
            val enginePosition = chassisEntity.enginePosition
            val engineProportionalFactor = chassisEntity.engineProportionalFactor
            val engineIntegralFactor = chassisEntity.engineIntegralFactor
            val engineDifferentialFactor = chassisEntity.engineDifferentialFactor
            val moveCameraRelative = chassisEntity.moveCameraRelative
            // maxControlledAngle is computed third but passed last, after moveCameraRelative, to
            // match the constructor's order.
            return HoverChassisParams(
                tiltMoveMaxAngle, tiltMoveScale, tiltStabilityMaxAngle,
                tiltStabilityScale, optimalInclineRelaxationDist, enginePosition,
                engineProportionalFactor, engineIntegralFactor, engineDifferentialFactor,
                moveCameraRelative, maxControlledAngle
            )
        }

        // Reads nine hull properties at upgrade level 0. The five linear ones (speed,
        // acceleration, reverse acceleration, deceleration and side acceleration) go through
        // toClientScale. The four turn values are multiplied by DEG_AS_RAD, so a turn speed of 90
        // becomes about 1.5708.
        private fun getSpeedCharacteristics(properties: UpgradeParamsEntity):
                SpeedCharacteristics {
            return SpeedCharacteristics(
                toClientScale(properties.get(ItemProperty.HULL_SPEED)),
                toClientScale(properties.get(ItemProperty.HULL_ACCELERATION)),
                toClientScale(properties.get(ItemProperty.HULL_REVERSE_ACCELERATION)),
                toClientScale(properties.get(ItemProperty.HULL_DECELERATION)),
                properties.get(ItemProperty.HULL_TURN_SPEED) * DEG_AS_RAD,
                properties.get(ItemProperty.HULL_TURN_ACCELERATION) * DEG_AS_RAD,
                properties.get(ItemProperty.HULL_REVERSE_TURN_ACCELERATION) * DEG_AS_RAD,
                DEG_AS_RAD * properties.get(ItemProperty.HULL_TURN_STABILIZATION_ACCELERATION),
                toClientScale(properties.get(ItemProperty.HULL_SIDE_ACCELERATION))
            )
        }
    }
}
