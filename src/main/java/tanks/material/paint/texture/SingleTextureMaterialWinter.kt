/*
 * Draws a mesh with a main texture plus a snow texture and its UV scale and offset, picking winter
 * shader sources from the texture's alpha map and the fog and normals flags. On each draw,
 * setProgramParams runs the base setup first. It then binds the shadow data when allowed, the main
 * texture, fog when enabled, the world and normal matrices, the snow UV values and finally the
 * snow texture.
 */
package tanks.material.paint.texture

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.create33IdentityMatrix
import alternativa.engine3d.core.inverseMM3
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.core.setMM3FromMM4
import alternativa.engine3d.core.transposeMM3
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class SingleTextureMaterialWinter(val texture: GLTexture,
                            val snowTexture: GLTexture,
                            val snowUVTransform: UVTransform,
                            val useFog: Boolean = false,
                            val fogMax: Float = 0f,
                            val useNormals: Boolean
                            ) : StandardMaterial() {

    /**
     * Transparency comes from the main texture only; snowTexture has no say in it.
     */
    override val transparent = texture.transparent

    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return SingleTextureProgramWinterSources.get(texture.hasAlphaMap, useShadowMap, useColorTransform, useAlphaTest, useFog, useNormals)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        val shadows = renderer.shadows
        // Shadow uniforms are set only when shadows are on globally and this object receives them;
        // shadowMVP combines the shadow view-projection with the world matrix in the renderer's
        // scratch matrix.
        if (shadows.enabled && object3d.receiveShadow) {
            shadows.texture.attach(renderer, "shadowTexture")
            val matrix = renderer.matrix4x4
            multiplyMM4(shadows.viewProjection, object3d.worldMatrix, matrix)
            renderer.uniform4x4f("shadowMVP", matrix)
        }
        texture.attach(renderer, "texture")
        if (useFog) {
            renderer.uniform3f("fogColor", renderer.fogColor.r, renderer.fogColor.g, renderer.fogColor.b)
            renderer.uniform3f("fogParams", renderer.fogParam_x, renderer.fogParam_y, fogMax)
        }
        renderer.uniform4x4f("objectToWorld", object3d.worldMatrix)
        // Normals use the inverse transpose of the world matrix's upper 3x3 so they stay
        // perpendicular under non-uniform scale: a scale of (2, 1, 1) becomes (0.5, 1, 1) for
        // normals.
        setMM3FromMM4(normalToWorld, object3d.worldMatrix)
        inverseMM3(normalToWorld)
        transposeMM3(normalToWorld)
        renderer.uniform3x3f("normalToWorld", normalToWorld)
        // Packed as u scale, v scale, u offset, v offset, in that order.
        renderer.uniform4f("snoUVTransform", snowUVTransform.uScale, snowUVTransform.vScale, snowUVTransform.uOffset, snowUVTransform.vOffset)


        snowTexture.attach(renderer, "uSnowTexture")
    }

    companion object {
        /**
         * One scratch matrix shared by every instance, rewritten on each setProgramParams call
         * right before its upload.
         */
        @JvmField
        val normalToWorld = create33IdentityMatrix()
    }
}
