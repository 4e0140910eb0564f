/*
 * Makes a point light show as an additive glow: each render call queues one entry, built at
 * construction, into the Lights stage. When that entry is drawn, it calls OmniLightMaterial.draw
 * with the shared unit sphere.
 */
package alternativa.engine3d.lights

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Light3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.GeoSphere

class OmniLight(color: Int, var attenuationBegin: Float, var attenuationEnd: Float) : Light3D(color) {

    companion object {
        @Deprecated("")
        @JvmField
        val sphere = GeoSphere(1.0f, 3)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        renderer.addMaterialEntry(Renderer.Stage.Lights, materialEntry)
    }

    private val materialEntry = createMaterialEntry()

    private fun createMaterialEntry(): OmniMaterialEntry {
        val material = OmniLightMaterial()
        sphere.geometry.vertices
        blendMode = BlendMode.ADD

        // The lambda reads color, intensity and both attenuation fields only when it runs, so
        // changes to them show on the next draw without rebuilding the entry.
        return OmniMaterialEntry(this, material) { omniLightMaterial, renderer, camera ->
            omniLightMaterial.draw(
                this,
                sphere,
                camera,
                renderer,
                color,
                intensity,
                attenuationBegin,
                attenuationEnd
            )
        }
    }
}
