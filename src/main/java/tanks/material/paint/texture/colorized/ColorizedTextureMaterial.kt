/*
 * Tints a single-texture material with a packed Int color. It selects colorized shader sources,
 * and after the base material's parameters are set it sends each color channel as its own float
 * uniform.
 */
package tanks.material.paint.texture.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.alpha
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import tanks.material.paint.texture.ColorizedTextureProgramSources
import tanks.material.paint.texture.SingleTextureMaterial

class ColorizedTextureMaterial(texture: GLTexture, val color: Int) : SingleTextureMaterial(texture) {
    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        // Fog and normals are always off for this material, whatever the caller's settings.
        return ColorizedTextureProgramSources.get(texture.hasAlphaMap, useShadowMap, useAlphaTest, useFog = false, useNormals = false)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The channels extracted from color become tR, tG, tB and tA; color is fixed at
        // construction, so the same tint goes out on every draw.
        renderer.uniform1f("tR", red(color))
        renderer.uniform1f("tG", green(color))
        renderer.uniform1f("tB", blue(color))
        renderer.uniform1f("tA", alpha(color))
    }
}
