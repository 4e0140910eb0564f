/*
 * Renders a texture through the shader variants in AnimatedProgramSources, shifting and scaling
 * its UVs on each draw through the offset and scale fields.
 */
package tanks.material.paint.animated

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class AnimatedMaterial(val texture: GLTexture) : StandardMaterial() {
    /**
     * This value is read once at construction, so it does not follow later changes to the texture.
     */
    override val transparent: Boolean = texture.transparent

    var scaleU: Float = 1.0f
    var scaleV: Float = 1.0f

    var offsetU: Float = 0.0f
    var offsetV: Float = 0.0f

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // useShadowMap is ignored, and the alpha-map choice comes from the texture rather than
        // from the caller.
        return AnimatedProgramSources.get(texture.hasAlphaMap, useColorTransform, useAlphaTest)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Binds the texture to the sampler named texture, which every fragment shader reads.
        texture.attach(renderer, "texture")

        // The offset goes in xy and the scale in zw, which the vertex shader applies as uv * zw +
        // xy.
        renderer.uniform4f("uvModifier", offsetU, offsetV, scaleU, scaleV)
    }
}
