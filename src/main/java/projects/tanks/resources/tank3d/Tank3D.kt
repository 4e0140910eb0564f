/*
 * Assembles a tank from hull, turret and optional drone resources plus a painting, with each
 * setter swapping out its part. Every part keeps its own lightmap, tracks and wheels textures,
 * which are freed when the part is replaced or destroyed. Materials are built only once a painting
 * and the part's lightmap both exist, so setPainting and the part setters work in either order.
 * The turret follows the hull's mount object, and update must run each frame to animate the drone
 * and spinner.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import kotlin.text.Regex
import kotlin.text.RegexOption
import tanks.material.paint.paintmaterial.AbstractPaintMaterial
import tanks.material.paint.paintmaterial.AnimatedPaintMaterial
import tanks.material.paint.paintmaterial.PaintMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class Tank3D : Object3DContainer() {
    private val hullTextureResources = TankPartTextureResources()
    private val turretTextureResources = TankPartTextureResources()
    private val droneTextureResources = TankPartTextureResources()

    /**
     * Shared by every part's material; it is rebuilt, with the old one disposed, when the painting
     * resource changes.
     */
    private var paintTexture: GLTexture? = null

    private var hullResource: Tanks3DSResource? = null
    private var turretResource: Tanks3DSResource? = null
    private var droneResource: Tanks3DSResource? = null

    private var hull: HullMeshContainer? = null
    private var turret: TurretMeshContainer? = null
    private var drone: Drone3D? = null

    private var painting: TankPainting<*>? = null

    fun setPainting(painting: TankPainting<*>) {
        // Equal resources skip the rebuild; the first call always proceeds because no painting is
        // held yet.
        if (this.painting?.resource == painting.resource) return
        this.painting = painting

        paintTexture?.dispose()

        paintTexture = when (painting) {
            is TankPainting.StaticPainting -> KtxTextureResource(painting.resource.data.diffuse, false, true, false, false)
            is TankPainting.AnimatedPainting -> KtxTextureResource(painting.resource.data.diffuse, false, true, false, false)
            else -> throw UnsupportedOperationException()
        }

        // Reapplies materials to parts already built; parts set later pick up the painting in
        // their own setter.
        hull?.let { updatePartMaterial(hullTextureResources, it.meshes) }
        turret?.let { updatePartMaterial(turretTextureResources, it.meshes) }
        drone?.let { updatePartMaterial(droneTextureResources, listOf(it.droneMesh)) }
    }

    private var propellerSpinner = TankPreviewPropellerSpinner()

    fun setHull(resource: Tanks3DSResource) {
        if (hullResource == resource) return
        // Replacing frees the old hull's textures and detaches it before the new one is built.
        hull?.let {
            hullTextureResources.unload()
            removeChild(it)
        }
        hullResource = resource
        val newHull = createHull(resource)
        addChild(newHull)
        propellerSpinner.init(newHull)
        hull = newHull
        updatePartTextures(hullTextureResources, resource)
        updatePartMaterial(hullTextureResources, newHull.meshes)
        // A hull change moves the existing turret onto the new hull's mount object.
        updateMountPoint()
    }

    fun setTurret(resource: Tanks3DSResource) {
        if (turretResource == resource) return
        turret?.let {
            turretTextureResources.unload()
            removeChild(it)
        }
        turretResource = resource
        val newTurret = createTurret(resource)
        addChild(newTurret)
        turret = newTurret
        updatePartTextures(turretTextureResources, resource)
        updatePartMaterial(turretTextureResources, newTurret.meshes)
        // Places the new turret at the hull's mount, or does nothing until a hull exists.
        updateMountPoint()
    }

    private fun createHull(hullResource: Tanks3DSResource): HullMeshContainer {
        val meshes = HullParser.parse(hullResource)
        return HullMeshContainer(meshes)
    }

    private fun createTurret(turretResource: Tanks3DSResource): TurretMeshContainer {
        val meshes = TurretParser.parse(turretResource)
        return TurretMeshContainer(meshes)
    }

    /**
     * Passing null removes any current drone and leaves none.
     */
    fun setDrone(resource: Tanks3DSResource?) {
        if (droneResource == resource) return
        drone?.let {
            droneTextureResources.unload()
            removeChild(it)
            drone = null
        }
        droneResource = resource
        if (resource == null) return
        // The mount offset comes from the current turret's position, or the origin when no turret
        // is set.
        val turretMountPoint = turret?.position ?: Vector3()
        // The resource's first object must be a Mesh, or the cast throws.
        val newDrone = Drone3D(createMesh(resource.objects[0] as Mesh), turretMountPoint)
        addChild(newDrone)
        updatePartTextures(droneTextureResources, resource)
        updatePartMaterial(droneTextureResources, listOf(newDrone.droneMesh))
        drone = newDrone
    }

    private fun updatePartTextures(partTextureResources: TankPartTextureResources, partResource: Tanks3DSResource) {
        // Tracks and wheels are optional; absent ones stay null and change how updatePartMaterial
        // assigns materials.
        partTextureResources.lightmap = partResource.lightmap
        partTextureResources.tracks = partResource.getTextureResourceOrNull("tracks", true)
        partTextureResources.wheels = partResource.getTextureResourceOrNull("wheels", true)
    }

    private fun updatePartMaterial(partTextureResources: TankPartTextureResources, meshes: List<Mesh>) {
        // Returns with materials unchanged until a paint texture, this part's lightmap and a
        // painting all exist.
        val paintTexture = paintTexture ?: return
        val lightmapTexture = partTextureResources.lightmap ?: return
        val tracksTexture = partTextureResources.tracks
        val painting = painting ?: return

        val hullMaterial = createTankMaterial(painting, paintTexture, lightmapTexture)
        // Without tracks, wheel meshes such as "RWheel02" get a painted material whose second
        // texture is the wheels texture in place of the lightmap; with no wheels texture, every
        // mesh shares the hull material.
        if (tracksTexture == null) {
            val wheelsTexture = partTextureResources.wheels
            val wheelsMaterial = if (wheelsTexture == null) null else createTankMaterial(painting, paintTexture, wheelsTexture)
            for (i in meshes.indices) {
                val mesh = meshes[i]
                val name = mesh.name
                if (wheelsMaterial != null && name != null && WHEELS_REGEXP.matches(name)) {
                    mesh.material = wheelsMaterial
                } else {
                    mesh.material = hullMaterial
                }
            }
        } else {
            // Names must match in full, so "LTrack" takes this texture but "ltrack_1" gets the
            // hull material.
            val tracksMaterial = SingleTextureMaterial(tracksTexture)
            for (i in meshes.indices) {
                val mesh = meshes[i]
                val name = mesh.name
                val material = if (name != null && TRACKS_REGEXP.matches(name)) {
                    tracksMaterial
                } else {
                    hullMaterial
                }
                mesh.material = material
            }
        }
    }

    private fun createTankMaterial(painting: TankPainting<*>, paintTexture: GLTexture, lightmapTexture: GLTexture): AbstractPaintMaterial {
        return when (painting) {
            is TankPainting.StaticPainting -> PaintMaterial(paintTexture, lightmapTexture)
            is TankPainting.AnimatedPainting -> {
                val resource = painting.resource
                val fps = resource.fps
                val frameCount = resource.numFrames.toFloat()
                // The frame grid comes from the sheet size, truncated: a 1024x512 image of 256x256
                // frames gives 4 columns and 2 rows.
                val textureColumns = (resource.imageWidth.toFloat() / resource.frameWidth).toInt()
                val textureRows = (resource.imageHeight.toFloat() / resource.frameHeight).toInt()
                AnimatedPaintMaterial(paintTexture, lightmapTexture,
                        frameCount, fps, textureColumns, textureRows)
            }
            else -> throw UnsupportedOperationException()
        }
    }

    private fun updateMountPoint() {
        val hullResource = hullResource ?: return
        val turret = turret ?: return
        // The hull must return at least one object for the mount pattern, since the first is taken
        // by index.
        val mountObject = hullResource.getObjectsByName(Regex("mount", RegexOption.IGNORE_CASE))[0]
        // Only position is copied; the turret's rotation is left as it was.
        turret.x = mountObject.x
        turret.y = mountObject.y
        turret.z = mountObject.z
    }

    /**
     * Clearing the stored resources lets later setters rebuild every part, because their equality
     * checks no longer match.
     */
    fun destroy() {
        removeChildren()
        hullTextureResources.unload()
        turretTextureResources.unload()
        droneTextureResources.unload()
        paintTexture?.dispose()
        paintTexture = null
        hullResource = null
        turretResource = null
        droneResource = null
        hull = null
        drone = null
        turret = null
        painting = null
    }

    class TankPartTextureResources(
            var lightmap: GLTexture? = null,
            var tracks: GLTexture? = null,
            var wheels: GLTexture? = null
    ) {
        /**
         * Disposes each texture and then nulls it, so repeated unloads do nothing more.
         */
        fun unload() {
            lightmap?.dispose()
            tracks?.dispose()
            wheels?.dispose()
            lightmap = null
            tracks = null
            wheels = null
        }
    }

    private fun cloneMesh(referenceMesh: Mesh): Mesh {
        return referenceMesh.clone() as Mesh
    }

    /**
     * The clone is zeroed so it sits at the origin of its Drone3D, whose own position does the
     * placing.
     */
    private fun createMesh(resourceMesh: Mesh): Mesh {
        val newMesh = cloneMesh(resourceMesh)
        newMesh.x = 0f
        newMesh.y = 0f
        newMesh.z = 0f
        return newMesh
    }

    /**
     * Advances the drone's bob and the propeller spinner once per frame.
     */
    fun update() {
        drone?.update()
        propellerSpinner.update()
    }

    companion object {
        /**
         * Both patterns are used with matches, so they must cover the whole mesh name.
         */
        private val TRACKS_REGEXP = Regex("[lr]track", RegexOption.IGNORE_CASE)
        private val WHEELS_REGEXP = Regex("[lr]wheel.*", RegexOption.IGNORE_CASE)
    }
}
