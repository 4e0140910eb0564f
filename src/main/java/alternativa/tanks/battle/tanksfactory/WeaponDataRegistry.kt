/*
 * Builds, once at construction, one weapon data builder per requested weapon type, then serves
 * weapon data by looking that builder up. Each builder's key pairs the type with the game class id
 * of the weapons root's child named by the type's weapon name. A lookup therefore needs a root
 * game type whose class entity carries that same id. Lookups never create builders, so a type
 * missing from the constructor list cannot be served.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.weapons.artillery.ArtilleryWithElevatingBarrelDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.artillery.ArtilleryWithTurretDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.shaft.ShaftDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.smoky.SmokyDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.twins.TwinsDataBuilder
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameClass
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.GameClassEntity
import platform.client.resource.ResourceMetadataRegistry

/**
 * Registry of [WeaponDataBuilder] for all used weapon type in all game classes.
 */
class WeaponDataRegistry(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    weaponsRoot: GameClass,
    tankPartsCache: TankPartsCache,
    weaponTypes: List<WeaponType>
) {
    private val builders: Map<WeaponKey, WeaponDataBuilder>

    init {
        // associate keeps the last entry for a repeated key, so listing a type twice builds two
        // builders but keeps only one.
        builders = weaponTypes.associate { type ->
            val gameClass = weaponsRoot.getChild(type.weaponName)
            val gameClassId = gameClass.getGameClassId()
            // Every WeaponType value has a factory, so this getValue cannot fail for any type.
            val messageFactory = BUILDER_FACTORIES.getValue(type)
            val builder = messageFactory(resourceMetadataRegistry, resourceRegistry, tankPartsCache)
            // Artillery and ArtilleryWithTurret share one weapon name and so one class id; the
            // type in the key keeps them apart.
            WeaponKey(type, gameClassId) to builder
        }
    }

    suspend fun getWeaponData(
        weaponType: WeaponType,
        rootGameType: GameType,
        gameType: GameType,
        shotSkinGameType: GameType
    ): WeaponData {
        val gameClassId = rootGameType.getGameClassId()
        // Throws if no builder matches the key, or if the builder returns null.
        return builders.getValue(WeaponKey(weaponType, gameClassId)).getWeaponData(gameType, shotSkinGameType)!!
    }

    private fun GameType.getGameClassId(): Long {
        return getEntity(GameClassEntity::class).id
    }

    data class WeaponKey(
        val weaponType: WeaponType,
        val gameClassId: Long
    )

    companion object {
        private val BUILDER_FACTORIES: Map<WeaponType, (
            resourceMetadataRegistry: ResourceMetadataRegistry,
            resourceRegistry: ResourceRegistry,
            tankPartsCache: TankPartsCache
        ) -> WeaponDataBuilder> = mapOf(
            WeaponType.Smoky to ::SmokyDataBuilder,
            WeaponType.Twins to ::TwinsDataBuilder,
            WeaponType.Shaft to ::ShaftDataBuilder,
            WeaponType.Artillery to ::ArtilleryWithElevatingBarrelDataBuilder,
            WeaponType.ArtilleryWithTurret to ::ArtilleryWithTurretDataBuilder
        )
    }
}
