/*
 * Segment material for the Isis beam that adds a time uniform after the base parameters and picks
 * shader sources by the texture's alpha-map flag.
 */
package alternativa.tanks.battle.weapons.types.isis.effects.material

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class IsisBeamMaterial(texture: GLTexture) : SegmentMaterial(texture) {

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Renderer time in seconds, set after the base material's uniforms.
        renderer.uniform1f("time", renderer.time.seconds)
    }
    /**
     * The shadow, color-transform and alpha-test flags are ignored; only whether the texture has
     * an alpha map matters.
     */
    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources =
        IsisBeamProgramSources.get(texture.hasAlphaMap)
}
