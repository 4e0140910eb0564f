/*
 * Turns a tracked hull's game type and its HullResources into the HullData that tank creation
 * uses. The constructor copies the model and dead coloring from the resources, then calls the
 * companion's getChassisConfig. That function reads the armor, tracked-chassis and
 * upgrade-parameter entities from the game type, builds hull, speed, explosion and engine
 * settings, and returns a TrackedTankConfig. The result is stored as hullConfig, the function
 * applied to a BattleEntity. Every resource property is read during construction.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.math.DEG_AS_RAD
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.TrackedTankConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisParams
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.sfx.LightAnimation
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.TrackedChassisEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.material.paint.TextureResourcesRegistry

internal class TrackedTankData(
    gameType: GameType,
    resources: HullResources,
    tankPartsCache: TankPartsCache
) : HullData {
    override val hullResource3DS: Tanks3DSResource = resources.hullResource3DS
    override val deadColoring: TextureResource = resources.deadColoring

    /**
     * Built once, when the object is constructed. The TrackedTankConfig returned by
     * getChassisConfig is stored where a BattleEntity.() -> Unit is expected, so it serves as the
     * configuration function for that entity.
     */
    override val hullConfig: BattleEntity.() -> Unit = getChassisConfig(gameType, resources, tankPartsCache)

    companion object {
        private fun getChassisConfig(
            hullGameType: GameType,
            resources: HullResources,
            tankPartsCache: TankPartsCache
        ): TrackedTankConfig {
            // The descriptor comes through the parts cache for this hull model, with the
            // TrackedTankDescriptor constructor reference passed as the factory.
            val tankDescriptor = tankPartsCache.getTankDescriptor(resources.hullResource3DS, ::TrackedTankDescriptor)
            val armor = hullGameType.getEntity(ArmorCommonEntity::class)
            val trackedChassis = hullGameType.getEntity(TrackedChassisEntity::class)
            val upgradeParams = hullGameType.getEntity(UpgradeParamsEntity::class)
            // Hull mass is read from the upgrade parameters rather than from the armor entity,
            // then passed into HullCommonCC.
            val hullMass = upgradeParams[ItemProperty.HULL_MASS]
            // Arguments are positional, so their order must match the HullCommonCC constructor.
            // The dead coloring fills three slots and the death sound fills two.
            val hull = HullCommonCC(
                resources.criticalDeathSound,
                resources.deadColoring,
                resources.deathSound,
                armor.lightingSFXEntity.toServerEntity(),
                hullMass,
                resources.deadColoring,
                resources.deathSound,
                resources.deadColoring,
                -1
            )
            val speedCharacteristics = upgradeParams.getSpeedCharacteristics()
            // The tracked chassis entity contributes only its damping value to the chassis
            // parameters.
            val params = TrackedChassisParams(trackedChassis.damping)
            val explosionCC = TankExplosionCC(resources.explosionTexture, resources.shockWaveTexture, resources.smokeTexture)
            // Each call creates its own TextureResourcesRegistry for building the explosion data
            // from the three explosion animations.
            val explosionData = ExplosionData.create(TextureResourcesRegistry(), explosionCC)
            val engineLightAnimation = LightAnimation(DEFAULT_LIGHT)
            // The engine start and stop-moving sounds may be null at this point, because
            // HullResources types them as nullable.
            val engineCC = EngineCC(
                resources.engineIdleSound,
                resources.engineMovingSound,
                resources.engineStartMovingSound,
                resources.engineStartSound,
                resources.engineStopMovingSound
            )
            return TrackedTankConfig.create(
                tankDescriptor,
                hull,
                speedCharacteristics,
                params,
                explosionData,
                engineLightAnimation,
                engineCC,
                true
            )
        }

        // Turn values are given in degrees and converted to radians here
        private fun UpgradeParamsEntity.getSpeedCharacteristics(): SpeedCharacteristics {
            // Linear values go through toClientScale, while turn values are only multiplied by
            // DEG_AS_RAD. For example, a turn speed of 90 degrees becomes about 1.5708
            // radians.
            return SpeedCharacteristics(
                get(ItemProperty.HULL_SPEED).toClientScale(),
                get(ItemProperty.HULL_ACCELERATION).toClientScale(),
                get(ItemProperty.HULL_REVERSE_ACCELERATION).toClientScale(),
                get(ItemProperty.HULL_DECELERATION).toClientScale(),
                get(ItemProperty.HULL_TURN_SPEED) * DEG_AS_RAD,
                get(ItemProperty.HULL_TURN_ACCELERATION) * DEG_AS_RAD,
                get(ItemProperty.HULL_REVERSE_TURN_ACCELERATION) * DEG_AS_RAD,
                DEG_AS_RAD * get(ItemProperty.HULL_TURN_STABILIZATION_ACCELERATION),
                get(ItemProperty.HULL_SIDE_ACCELERATION).toClientScale()
            )
        }

        // A single light effect item, shared by the engine light animation of every tracked hull
        // built here.
        private val DEFAULT_LIGHT = listOf(
            LightEffectItem(1f, 2f, "0x000000", 0f, 0f, 0, 0f)
        )
    }
}
