/*
 * Material that draws one texture, with optional fog and normals, and binds shadow data when the
 * renderer and the object allow it. The shader variant comes from SingleTextureProgramSources,
 * chosen by the texture's alpha map, the three runtime flags and the two constructor flags.
 * setProgramParams then fills the matching uniforms.
 */
package tanks.material.paint.texture

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class SingleTextureMaterial(
        val texture: GLTexture,
        val useFog: Boolean = false,
        val fogMax: Float = 0f,
        val useNormals: Boolean = false
) : StandardMaterial() {
    override val transparent = texture.transparent

    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        // useFog and useNormals are fixed at construction, while the other flags come from the
        // caller on each request.
        return SingleTextureProgramSources.get(texture.hasAlphaMap, useShadowMap, useColorTransform, useAlphaTest, useFog, useNormals)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        val shadows = renderer.shadows
        // Shadow uniforms are set only when shadows are enabled and the object receives them.
        // shadowMVP is shadowViewProjection × worldMatrix, built in the renderer's scratch matrix.
        if (shadows.enabled && object3d.receiveShadow) {
            shadows.texture.attach(renderer, "shadowTexture")
            val m = renderer.matrix4x4
            multiplyMM4(shadows.viewProjection, object3d.worldMatrix, m)
            renderer.uniform4x4f("shadowMVP", m)
        }
        texture.attach(renderer, "texture")
        // Fog uniforms are sent only for fog variants. fogParams takes its z component from this
        // material's fogMax, which defaults to 0.
        if (useFog) {
            renderer.uniform3f("fogColor", renderer.fogColor.r, renderer.fogColor.g, renderer.fogColor.b)
            renderer.uniform3f("fogParams", renderer.fogParam_x, renderer.fogParam_y, fogMax)
        }
    }
}
