/*
 * Builds the tutorial's bonus visuals and shared parachute data in one suspending load, then
 * serves them by bonus type. load() walks a fixed table of four bonus types to game-object paths.
 * For each one it reads the object's bonus entities, loads their resources and wraps them in a
 * BattleBonusData plus a drop-zone texture. It then loads the drone parachute model and its paint,
 * puts the paint material on the parachute mesh and builds the cord material. Lookups after that
 * are plain map reads.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.bonuses.BattleBonusData
import platform.client.gametypes.GameTypesCatalog
import platform.client.gametypes.entities.BonusCommonEntity
import platform.client.gametypes.entities.BonusCommonSoundEntity
import platform.client.gametypes.entities.BonusLightEntity
import platform.client.gametypes.entities.ColoringEntity
import platform.client.gametypes.entities.DroneParachuteEntity
import platform.client.resource.ResourceMetadataRegistry
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.paintmaterial.PaintMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class BonusDataCache(
    private val cache: Map<BonusesType, Entry>,
    val parachuteData: ParachuteData
) {
    /**
     * Throws NoSuchElementException for any type not in typeToPath, because getValue has no
     * fallback.
     */
    fun getData(bonuseType: BonusesType): BattleBonusData {
        return cache.getValue(bonuseType).bonusData
    }

    fun getDropZoneResource(bonusType: BonusesType): TextureResource {
        return cache.getValue(bonusType).dropZoneTextureResource
    }

    class Entry(val bonusData: BattleBonusData, val dropZoneTextureResource: TextureResource)

    companion object {
        val typeToPath = mapOf(
            BonusesType.ARMOR_UP to "Bonus/ArmorUpBonus/armorup",
            BonusesType.DAMAGE_UP to "Bonus/DamageUpBonus/damageup",
            BonusesType.NITRO to "Bonus/NitroBonus/nitro",
            BonusesType.FIRST_AID to "Bonus/FirtsAidBonus/medkit"
        )
        const val battlePath = "Battle"
        const val paintPath = "Item/SingletonItem/Paint/COMMON/White"

        suspend fun load(
            resourceRegistry: ResourceRegistry,
            texturesRegistry: TextureResourcesRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry,
            gameTypesCatalog: GameTypesCatalog
        ): BonusDataCache {
            // mapValues keeps exactly the keys of typeToPath, and each entry's resources load one
            // after another, since the suspending load() runs inside the inline lambda.
            val cache = typeToPath.mapValues { (_, path) ->
                val gameObject = gameTypesCatalog.getGameObject(path)
                val bonusCommonEntity = gameObject.getEntity<BonusCommonEntity>()
                val bonusCommonSoundEntity = gameObject.getEntity<BonusCommonSoundEntity>()
                val resources = BattleBonusResources(
                    resourceMetadataRegistry,
                    resourceRegistry,
                    bonusCommonEntity,
                    bonusCommonSoundEntity)
                resources.load()
                val bonusLight = gameObject.getEntity<BonusLightEntity>().getBonusLight()
                // The box material comes from the model's first texture, so a model with no
                // texture throws at the !!.
                val bonusData = BattleBonusData(resources.box, SingleTextureMaterial(resources.box.firstTextureResource!!), resources.pickupSound, bonusLight)
                Entry(bonusData, resources.dropZoneTexture)
            }

            // The paint comes from a game object at paintPath, while the parachute entity is read
            // from the battle game class rather than from a game object.
            val coloringEntity = gameTypesCatalog.getGameObject(paintPath).getEntity<ColoringEntity>()
            val droneEntity = gameTypesCatalog.getGameClass(battlePath).getEntity<DroneParachuteEntity>()
            val resources = DroneParachuteResources(
                resourceMetadataRegistry,
                resourceRegistry,
                droneEntity,
                coloringEntity
                )
            // The resources are loaded before the parachute model is read. Its first object is
            // cast to Mesh and given the paint material, and that same Mesh is then handed to
            // ParachuteData.
            resources.load()
            (resources.parachute.objects.first() as Mesh).setMaterial(getParachuteMaterial(
                texturesRegistry,
                resources.parachute,
                resources.parachuteColoring
            ))
            val parachuteData = ParachuteData(
                parachute = resources.parachute.objects.first() as Mesh,
                cordMaterial = SingleTextureMaterial(
                    texturesRegistry.get(resources.cords.data, repeat = true)
                )
            )
            return BonusDataCache(cache, parachuteData)
        }

        /**
         * Combines the coloring texture with the parachute model's lightmap into a PaintMaterial.
         */
        private fun getParachuteMaterial(texturesRegistry: TextureResourcesRegistry, parachute: Tanks3DSResource, coloring: TextureResource): Material {
            return PaintMaterial(
                texturesRegistry.get(coloring.data),
                parachute.lightmap
            )
        }
    }
}
