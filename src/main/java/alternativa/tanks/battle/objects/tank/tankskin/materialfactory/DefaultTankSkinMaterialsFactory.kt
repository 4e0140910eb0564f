/*
 * Builds render materials for tank hulls, turrets, tracked chassis and drone paint, and caches the
 * GPU textures behind them with reference counts. Each create call returns normal materials with
 * one per team slot, plus dead materials built from one dead-coloring texture. Lightmaps, color
 * textures and track textures sit in three maps keyed by resource id. Every lookup creates the
 * entry on first use and raises its counter. Release lowers a counter, and an entry reaching zero
 * disposes its listed textures and leaves its map, so each acquire needs a matching release before
 * anything is freed.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.engine3d.materials.Material
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackMaterial
import alternativa.tanks.battle.objects.tank.drone.PaintMaterialsFactory
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TankPartDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedChassisSkinMaterials
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import alternativa.utils.texture.Texture
import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.material.paint.paintmaterial.AbstractPaintMaterial
import tanks.material.paint.paintmaterial.AnimatedPaintMaterial
import tanks.material.paint.paintmaterial.PaintMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class DefaultTankSkinMaterialsFactory : TankSkinMaterialsFactory, PaintMaterialsFactory {

    /**
     * Keyed by tank part or 3DS resource id; each entry holds that part's lightmaps and a count of
     * acquisitions not yet released.
     */
    val lightmapsCache: MutableMap<Long, Lightmaps> = LinkedHashMap()
    /**
     * Keyed by coloring resource id, so two Texture objects with the same id share whichever GPU
     * texture was built first.
     */
    val colorTexturesCache: MutableMap<Long, SingleTextureResource> = LinkedHashMap()
    /**
     * Keyed by the tracked tank descriptor id rather than by texture, so one entry serves both
     * tracks of that descriptor.
     */
    val tracksTexturesCache: MutableMap<Long, SingleTextureResource> = LinkedHashMap()

    /**
     * Takes one lightmap reference and three color-texture references for the coloring, plus one
     * for the dead coloring; for example, a coloring id not seen before ends with a counter of 3.
     */
    override fun createHullMaterials(tankDescriptor: TankDescriptor, coloring: IColoring, deadColoring: TextureResource): AllHullMaterials {
        val normalTeamMaterials = getNormalMaterial(coloring, tankDescriptor)
        val deadMaterialResource = getColorTexture(deadColoring.id, deadColoring.data)
        val deadMaterial = SingleTextureMaterial(deadMaterialResource.texture)
        // One dead material object fills all three team slots, so a destroyed part renders the
        // same whatever its team.
        val deadTeamMaterials = TeamRelatedMaterials(deadMaterial, deadMaterial, deadMaterial)
        return AllHullMaterials(normalTeamMaterials, deadTeamMaterials)
    }

    /**
     * Dead chassis materials go through the same color-texture cache, so a hull and a chassis with
     * the same dead coloring id share one texture and one counter.
     */
    override fun createTrackedChassisMaterials(trackedTankDescriptor: TrackedTankDescriptor, coloring: IColoring, deadColoring: TextureResource): AllTrackedChassisMaterials {
        val normalSkins = createNormalTrackedChassisMaterials(trackedTankDescriptor, coloring)
        val tracksTextureResource = getColorTexture(deadColoring.id, deadColoring.data)
        val material = SingleTextureMaterial(tracksTextureResource.texture)
        // The same dead material covers the left track, the right track and the wheels, while the
        // normal wheels slot may be null.
        return AllTrackedChassisMaterials(normalSkins, TrackedChassisSkinMaterials(material,material,material))
    }

    private fun createNormalTrackedChassisMaterials(tankDescriptor: TrackedTankDescriptor, coloring: IColoring): TrackedChassisSkinMaterials {
        val trackTexture = getTrackTexture(tankDescriptor)
        // Without a dedicated tracks texture the descriptor's lightmap is used
        val lightmap = getTrackTexture(tankDescriptor.id, trackTexture ?: tankDescriptor.lightmap).texture
        // Left and right get separate TrackMaterial instances over one shared cached texture.
        val lowerLeft = TrackMaterial(lightmap)
        val lowerRight = TrackMaterial(lightmap)

        val wheelsTexture = getWheelsTexture(tankDescriptor)
        // Wheels are optional: without a wheels texture, no paint material is made and no
        // color-texture reference is taken; otherwise the coloring is applied over it as it would
        // be over a lightmap.
        val wheels: AbstractPaintMaterial? = wheelsTexture?.run {
            if (coloring.isAnimated()) getAnimatedMaterial(coloring.getAnimatedColoring(), wheelsTexture)
            else getPaintMaterial(coloring.getColoring(), wheelsTexture)
        }

        return TrackedChassisSkinMaterials(lowerLeft, lowerRight, wheels)
    }

    /**
     * Looks up the resource's tracks texture and returns null when it is absent.
     */
    private fun getTrackTexture(trackedTankDescriptor: TrackedTankDescriptor): GLTexture? {
        return trackedTankDescriptor.resource.getTextureResourceOrNull("tracks", true)
    }

    private fun getWheelsTexture(trackedTankDescriptor: TrackedTankDescriptor): GLTexture? {
        return trackedTankDescriptor.resource.getTextureResourceOrNull("wheels", false)
    }

    /**
     * Counts references the same way as createHullMaterials, with the lightmap entry keyed by the
     * turret descriptor's id.
     */
    override fun createTurretMaterials(turretDescriptor: TurretDescriptor, coloring: IColoring, deadColoring: TextureResource): AllTurretMaterials {
        val normalTeamMaterials = getNormalMaterial(coloring, turretDescriptor)
        val deadMaterialResource = getColorTexture(deadColoring.id, deadColoring.data)
        val deadMaterial = SingleTextureMaterial(deadMaterialResource.texture)
        val deadTeamMaterials = TeamRelatedMaterials(deadMaterial, deadMaterial, deadMaterial)
        return AllTurretMaterials(normalTeamMaterials, deadTeamMaterials)
    }

    /**
     * Counterpart of releaseTanksPaintTextures: takes exactly one lightmap reference and one
     * color-texture reference, chosen by whether the coloring is animated.
     */
    override fun createTanksPaintMaterial(resource: Tanks3DSResource, coloring: IColoring): Material {
        return resource.getDroneLightmapAndDetails().run {
            if (coloring.isAnimated()) getAnimatedMaterial(coloring.getAnimatedColoring(), lightmap)
            else getPaintMaterial(coloring.getColoring(), lightmap)
        }
    }

    /**
     * Gives back the one reference per cache that createTanksPaintMaterial took; getResourceId
     * picks the same id the create path used, so the animated and static cases stay paired.
     */
    override fun releaseTanksPaintTextures(resource: Tanks3DSResource, coloring: IColoring) {
        lightmapsCache.release(resource.id)
        colorTexturesCache.release(coloring.getResourceId())
    }

    private fun Tanks3DSResource.getDroneLightmapAndDetails(): Lightmaps {
        // Drone paint has no team variants, so red and blue are null and both resolve to the plain
        // lightmap.
        return getLightmaps(id) { Lightmaps(lightmap, null, null) }
    }

    /**
     * Shared acquire step: getOrPut runs factory only when key is absent, and the counter then
     * rises whether the entry is new or reused.
     */
    private inline fun getLightmaps(key: Long, factory: () -> Lightmaps): Lightmaps {
        val lightmaps = lightmapsCache.getOrPut(key, factory)
        lightmaps.incReferenceCounter()
        return lightmaps
    }

    private fun getPaintMaterial(coloring: TextureResource, lightmap: GLTexture): PaintMaterial {
        val paintData = getColorTexture(coloring.id, coloring.data)
        return PaintMaterial(paintData.texture, lightmap)
    }

    private fun getAnimatedMaterial(animatedColoring: MultiframeTextureResource, lightmap: GLTexture): AnimatedPaintMaterial {
        val paintData = getColorTexture(animatedColoring.id, animatedColoring.data)
        // numFrames is passed as a float; fps and the frame grid dimensions are passed unchanged.
        return AnimatedPaintMaterial(paintData.texture, lightmap, animatedColoring.numFrames.toFloat(), animatedColoring.fps, animatedColoring.numFramesX, animatedColoring.numFramesY)
    }

    private fun getColorTexture(id: Long, texture: Texture): SingleTextureResource {
        // Only the diffuse image of the Texture is uploaded, and the stored entry is reused on
        // later calls whatever texture is passed.
        val res = colorTexturesCache.getOrPut(id) { SingleTextureResource(KtxTextureResource(texture.diffuse, false, true, false, false)) }
        res.incReferenceCounter()
        return res
    }

    private fun getTrackTexture(resourceId: Long, texture: GLTexture): SingleTextureResource {
        // Stores the given GLTexture itself instead of building a new one, so disposing this entry
        // disposes the caller's texture object.
        val res = tracksTexturesCache.getOrPut(resourceId) { SingleTextureResource(texture) }
        res.incReferenceCounter()
        return res
    }

    private fun getNormalMaterial(coloring: IColoring, descriptor: TankPartDescriptor): TeamRelatedMaterials {
        val tankPartTextures = getTankPartTextures(descriptor)
        // Animated and static colorings each produce three materials, one per team lightmap, all
        // backed by the same cached color texture.
        return if (coloring.isAnimated()) {
            TeamRelatedMaterials(
                    getAnimatedMaterial(coloring.getAnimatedColoring(), tankPartTextures.lightmap),
                    getAnimatedMaterial(coloring.getAnimatedColoring(), tankPartTextures.lightmapRed),
                    getAnimatedMaterial(coloring.getAnimatedColoring(), tankPartTextures.lightmapBlue)
            )
        } else {
            TeamRelatedMaterials(
                    getPaintMaterial(coloring.getColoring(), tankPartTextures.lightmap),
                    getPaintMaterial(coloring.getColoring(), tankPartTextures.lightmapRed),
                    getPaintMaterial(coloring.getColoring(), tankPartTextures.lightmapBlue)
            )
        }
    }

    private fun getTankPartTextures(descriptor: TankPartDescriptor): Lightmaps {
        return getLightmaps(descriptor.id) {
            Lightmaps(descriptor.lightmap, descriptor.lightmapRed, descriptor.lightmapBlue)
        }
    }

    // Drops the cache entry once its textures have been disposed
    private inline fun <T: TextureResourcesEntry> MutableMap<Long, T>.release(key: Long, releaseCount: Int = 1) {
        // An unknown key is ignored, so a release without a matching acquire does nothing.
        val res = this[key] ?: return
        res.decReferenceCounter(releaseCount)
        if (res.isReleased) {
            remove(key)
        }
    }

    abstract class TextureResourcesEntry {
        val resources: MutableList<GLTexture> = ArrayList()
        var referenceCounter = 0

        /**
         * Also true for a new entry before its first increment, and for a negative count.
         */
        val isReleased: Boolean
            get() = referenceCounter <= 0

        fun incReferenceCounter() {
            referenceCounter++
        }

        fun decReferenceCounter(releaseCount: Int) {
            // A counter already at zero or below is left alone, so a repeated release does not
            // dispose again; with referenceCounter 2 and releaseCount 1 the count drops to 1 with
            // no disposal, and the next call reaches 0 and disposes every listed texture.
            if (referenceCounter > 0) {
                referenceCounter -= releaseCount
                if (isReleased) {
                    for (resource in resources) {
                        resource.dispose()
                    }
                }
            }
        }
    }

    /**
     * Only lightmap is registered in resources, so a release disposes it but not separate red or
     * blue lightmaps.
     */
    class Lightmaps(val lightmap: GLTexture, lightmapRed: GLTexture?, lightmapBlue: GLTexture?) :
            TextureResourcesEntry() {

        /**
         * Missing team lightmaps fall back to the base lightmap, so callers can read red and blue
         * without null checks.
         */
        val lightmapRed = lightmapRed ?: lightmap
        val lightmapBlue = lightmapBlue ?: lightmap

        init {
            resources.add(lightmap)
        }
    }

    /**
     * Its single texture is the only resource disposed when the count reaches zero.
     */
    class SingleTextureResource(val texture: GLTexture) : TextureResourcesEntry() {
        init {
            resources.add(texture)
        }
    }

    /**
     * Must match the id used by getAnimatedMaterial or getPaintMaterial on the create path, or the
     * release would miss the cache entry.
     */
    private fun IColoring.getResourceId(): Long = if (isAnimated()) getAnimatedColoring().id else getColoring().id
}
