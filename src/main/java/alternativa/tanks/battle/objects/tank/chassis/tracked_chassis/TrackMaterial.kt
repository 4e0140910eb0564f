/*
 * Draws a track with a texture that can slide along u. The shader pair comes from
 * TrackProgramSources, chosen by the texture's alpha map and the color transform flag. Before each
 * draw, uvOffset is set from distance and the texture is bound.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

class TrackMaterial(
        val texture: GLTexture
) : StandardMaterial() {

    /**
     * Offset along u; changing it between frames makes the texture scroll.
     */
    var distance = 0f

    /**
     * useShadowMap and useAlphaTest have no effect on which shader is chosen.
     */
    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources =
            TrackProgramSources[texture.hasAlphaMap, useColorTransform]

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform2f("uvOffset", distance, 0f)
        texture.attach(renderer, "diffuseTexture")
    }
}
