/*
 * Draws segment effects with a fixed color added on top of the texture. The shader source is
 * chosen by whether the texture has a separate alpha map. Each draw hands the base class's
 * parameters on and then uploads the packed `color` as the `colorTranslate` uniform, which the
 * fragment shader adds to every texel.
 */
package alternativa.tanks.battle.weapons.effects.segment.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.utils.alpha
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class ColorizedSegmentMaterial(
    texture: GLTexture,
    val color: Int
) : SegmentMaterial(texture) {

    /**
     * The shadow map, color transform and alpha test flags are ignored. Only `texture.hasAlphaMap`
     * decides the source.
     */
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources = ColorizedSegmentProgramSources.get(texture.hasAlphaMap)

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        // Base parameters are set first. Then `colorTranslate` is added, which both colorized
        // fragment shaders declare.
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform4f(
            "colorTranslate",
            red(color),
            green(color),
            blue(color),
            alpha(color)
        )
    }

}
