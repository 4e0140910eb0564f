/*
 * Builds and caches the parachute visuals for a drone parachute object, and releases its textures
 * when the object unloads. The parachuteData getter builds ParachuteData lazily from the init
 * params on first access. It loads the parachute 3DS resource and turns its first object into a
 * shadow-casting mesh. It paints that mesh with a static or an animated paint material and builds
 * a cord material. The result is stored with putData so that later reads reuse it. Every texture
 * comes from this model's own TextureResourcesRegistry, and objectUnloaded releases the cord and
 * coloring textures by the same keys.
 */
package alternativa.tanks.models.battle.battlefield.parachute

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.parachute.ParachuteData
import projects.tanks.multiplatform.battlefield.models.parachute.DroneParachuteModelBase
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.paintmaterial.AnimatedPaintMaterial
import tanks.material.paint.paintmaterial.PaintMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class DroneParachuteModel : DroneParachuteModelBase(), DroneParachute, ObjectUnloadListener {

    /**
     * Hands out the cord and coloring textures for this object; objectUnloaded releases the same
     * entries by their data.
     */
    val texturesRegistry = TextureResourcesRegistry()

    private val resourceRegistry: ResourceRegistry by ServiceDelegate(ResourceRegistry::class, null)

    override val parachuteData: ParachuteData
        get() {
            val initParam = getInitParam()
            // This is null only before the first build for this object; any non-null value is
            // returned as-is, without rebuilding.
            var data = getData(ParachuteData::class)
            if(data == null) {
                // Only the first parachute resource is used. An empty list makes first() throw,
                // and a non-3DS resource fails the cast.
                val parachute = resourceRegistry.getResource(initParam.parachute.first().resourceId) as Tanks3DSResource
                val mesh = parachute.objects.first() as Mesh
                mesh.castShadow = true
                mesh.receiveShadow = true
                // The mesh from the resource is modified in place: shadow flags and material are
                // set on that object, not on a copy made here.
                mesh.setMaterial(getParachuteMaterial(parachute, initParam.coloring, initParam.animatedColoring))
                // The cord texture comes from the same registry, so it must be released in
                // objectUnloaded like the coloring textures.
                data = ParachuteData(mesh, SingleTextureMaterial(texturesRegistry.get(initParam.cordTexture.data, false, false, true)))
                // Caching here means later getter calls return the same mesh and materials instead
                // of loading them again.
                putData(ParachuteData::class, data)
            }
            return data
        }

    private fun getParachuteMaterial(parachute: Tanks3DSResource, coloring: TextureResource? = null, animatedColoring: MultiframeTextureResource? = null): Material {
        // The texture is taken from coloring when it is present; otherwise animatedColoring must
        // be non-null, or !! throws.
        val texture = texturesRegistry.get(coloring?.data ?: animatedColoring!!.data)
        val lightmap = parachute.lightmap
        // The material type depends only on animatedColoring. A non-null value gives an animated
        // material built from its frame count, fps and frame grid; otherwise a static
        // PaintMaterial is made.
        return if (animatedColoring != null)
            AnimatedPaintMaterial(texture, lightmap, animatedColoring.numFrames.toFloat(), animatedColoring.fps, animatedColoring.numFramesX, animatedColoring.numFramesY)
        else
            PaintMaterial(texture, lightmap)
    }

    override fun objectUnloaded() {
        val initParam = getInitParam()
        // These releases match the textures requested in the parachuteData getter; each nullable
        // coloring is released only when it is set.
        texturesRegistry.release(initParam.cordTexture.data)
        initParam.coloring?.let { texturesRegistry.release(it.data) }
        initParam.animatedColoring?.let { texturesRegistry.release(it.data) }
    }
}
