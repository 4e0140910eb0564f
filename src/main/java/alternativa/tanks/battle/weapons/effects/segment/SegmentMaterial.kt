/*
 * Supplies the shaders and uniforms that draw a Segment. The shader pair is picked by whether the
 * texture has a separate alpha map. Length, offsets and plane size arrive from the owning
 * Segment's setters and are uploaded on each draw in setProgramParams.
 */
package alternativa.tanks.battle.weapons.effects.segment

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class SegmentMaterial(val texture: GLTexture) : StandardMaterial() {

    var planeHeight = 0f

    var length = 0f
    var offsetY = 0f
    /**
     * Setting the width derives planeHeight so that the texture keeps its aspect ratio. For
     * example, width 2 on a texture 64 wide and 256 high gives 2 * 256 / 64 = 8.
     */
    var planeWidth = 0f
        set(value) {
            field = value
            planeHeight = (value * texture.height).div(texture.width)
        }
    var offsetX = 0.5f

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        return SegmentProgram[texture.hasAlphaMap]
    }

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        // Base parameters are set first, then the segment uniforms. scaleXY is read from the
        // object being drawn, not from this material.
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform2f("scaleXY", object3d.scaleX, object3d.scaleY)
        renderer.uniform2f("uvOffset", offsetX, offsetY)
        renderer.uniform1f("segLength", length)
        renderer.uniform2f("planeSize", planeWidth, planeHeight)
        texture.attach(renderer, "diffuseTexture")
    }
}
