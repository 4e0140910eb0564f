/*
 * Shader material for terrain that binds four splat textures, each with its own UV transform, plus
 * a control texture, a height-blending factor, fog and optional shadow data. getProgramSources
 * picks a shader variant from TerrainProgramSources. setProgramParams then fills that program's
 * uniforms by name on each call, using the names held in the companion object. The five texture
 * fields and the four transform fields are mutable, and they are read fresh on every call, so
 * replacing any of them takes effect on the next draw.
 */
package tanks.material.paint.terrain

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class TerrainMaterial(splat0: GLTexture,
                           var splat0UVTransform: UVTransform,
                           splat1: GLTexture,
                           var splat1UVTransform: UVTransform,
                           splat2: GLTexture,
                           var splat2UVTransform: UVTransform,
                           splat3: GLTexture,
                           var splat3UVTransform: UVTransform,
                           control: GLTexture,
                           var heightmapBlending: Float,
                           val fogMax: Float) : StandardMaterial() {

    var splat0: GLTexture = splat0
    var splat1: GLTexture = splat1
    var splat2: GLTexture = splat2
    var splat3: GLTexture = splat3
    var control: GLTexture = control

    /**
     * Only splat0's alpha map decides the alpha-map part of the variant, and fog and normals are
     * always requested. For example, splat0 without an alpha map and with shadows on gives
     * get(false, true, useColorTransform, useAlphaTest, true, true).
     */
    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources =
            TerrainProgramSources.get(splat0.hasAlphaMap, useShadowMap, useColorTransform, useAlphaTest, true, true)

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        // The base class sets its parameters first, and the terrain-specific uniforms are added
        // after it.
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        var m = renderer.matrix4x4
        // mvp is viewProjection × worldMatrix, written into the renderer's shared scratch matrix
        // and sent at once, because the same matrix is reused for shadowMVP below.
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, m)
        renderer.uniform4x4f("mvp", m, false)
        // Sampler names come from the companion constants and must match the names declared in the
        // shader sources.
        splat0.attach(renderer, SPLAT0_TEXTURE)
        splat1.attach(renderer, SPLAT1_TEXTURE)
        splat2.attach(renderer, SPLAT2_TEXTURE)
        splat3.attach(renderer, SPLAT3_TEXTURE)
        control.attach(renderer, CONTROL_TEXTURE)
        // Each transform is packed into one vec4 as (uScale, vScale, uOffset, vOffset). For
        // example, a scale of 4, 4 and an offset of 0.5, 0 gives (4, 4, 0.5, 0).
        renderer.uniform4f(SPLAT0_UV_TRANSFORM, splat0UVTransform.uScale, splat0UVTransform.vScale, splat0UVTransform.uOffset, splat0UVTransform.vOffset)
        renderer.uniform4f(SPLAT1_UV_TRANSFORM, splat1UVTransform.uScale, splat1UVTransform.vScale, splat1UVTransform.uOffset, splat1UVTransform.vOffset)
        renderer.uniform4f(SPLAT2_UV_TRANSFORM, splat2UVTransform.uScale, splat2UVTransform.vScale, splat2UVTransform.uOffset, splat2UVTransform.vOffset)
        renderer.uniform4f(SPLAT3_UV_TRANSFORM, splat3UVTransform.uScale, splat3UVTransform.vScale, splat3UVTransform.uOffset, splat3UVTransform.vOffset)
        renderer.uniform3f("fogColor", renderer.fogColor.r, renderer.fogColor.g, renderer.fogColor.b)
        // The z component is this material's fogMax, not a renderer value, so each terrain can set
        // its own fog limit.
        renderer.uniform3f("fogParams", renderer.fogParam_x, renderer.fogParam_y, fogMax)
        renderer.uniform1f("heightBlending", heightmapBlending)
        // The shadow texture and shadowMVP are set only when the renderer has shadows enabled and
        // the object receives them. Otherwise neither uniform is touched.
        if (renderer.shadows.enabled && object3d.receiveShadow) {
            renderer.shadows.texture.attach(renderer, "shadowTexture")
            // mvp has already been sent, so the scratch matrix is fetched again and overwritten
            // with shadowViewProjection × worldMatrix.
            m = renderer.matrix4x4
            multiplyMM4(renderer.shadows.viewProjection, object3d.worldMatrix, m)
            renderer.uniform4x4f("shadowMVP", m)
        }
    }

    /**
     * Uniform names shared by setProgramParams and the terrain shader sources. Renaming one means
     * changing the shader to match.
     */
    companion object {
        const val SPLAT0_TEXTURE = "splat0Texture"
        const val SPLAT1_TEXTURE = "splat1Texture"
        const val SPLAT2_TEXTURE = "splat2Texture"
        const val SPLAT3_TEXTURE = "splat3Texture"
        const val CONTROL_TEXTURE = "controlTexture"
        const val SPLAT0_UV_TRANSFORM = "splat0Transform"
        const val SPLAT1_UV_TRANSFORM = "splat1Transform"
        const val SPLAT2_UV_TRANSFORM = "splat2Transform"
        const val SPLAT3_UV_TRANSFORM = "splat3Transform"
    }
}
