/*
 * Draws textured meshes double-sided and always with fog. setProgramParams binds the shadow map
 * and shadowMVP only when shadows are enabled and the object receives them, then binds the texture
 * and the fog uniforms.
 */
package tanks.material.paint.trees

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class TreesMaterial(val texture: GLTexture,
                    val fogMax: Float,
                    val useNormals: Boolean) : StandardMaterial() {

    /**
     * Starts opaque whatever the texture holds; as an open var it can be changed later.
     */
    override var transparent: Boolean = false

    override val doubleSided = true

    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        // The fog flag is passed as true unconditionally, matching the fog uniforms that
        // setProgramParams always sets.
        return TreesProgramSources.get(texture.hasAlphaMap, useShadowMap, useColorTransform, useAlphaTest, true, useNormals)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        val shadows = renderer.shadows
        if (shadows.enabled && object3d.receiveShadow) {
            shadows.texture.attach(renderer, "shadowTexture")
            val matrix = renderer.matrix4x4
            multiplyMM4(shadows.viewProjection, object3d.worldMatrix, matrix)
            renderer.uniform4x4f("shadowMVP", matrix)
        }
        texture.attach(renderer, "texture")
        renderer.uniform3f("fogColor", renderer.fogColor.r, renderer.fogColor.g, renderer.fogColor.b)
        // The third component is this material's own fogMax, sent alongside the renderer's two
        // global fog values.
        renderer.uniform3f("fogParams", renderer.fogParam_x, renderer.fogParam_y, fogMax)
    }
}
