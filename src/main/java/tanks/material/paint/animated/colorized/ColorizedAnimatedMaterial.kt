/*
 * Draws an animated texture tinted by one packed color: the base AnimatedMaterial does the shared
 * setup, then this subclass picks a shader by alpha map and alpha test and adds the color to every
 * texel.
 */
package tanks.material.paint.animated.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import tanks.material.paint.animated.AnimatedMaterial

class ColorizedAnimatedMaterial(
    texture: GLTexture,
    var color: Int
) : AnimatedMaterial(texture) {
    /**
     * The shadow-map and color-transform flags are ignored; only hasAlphaMap and useAlphaTest
     * choose the shader.
     */
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources = ColorizedAnimatedSpriteProgramSources[texture.hasAlphaMap, useAlphaTest]

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The extracted channels become colorTranslate, which the fragment shader adds to each
        // texel's rgb.
        renderer.uniform3f("colorTranslate", red(color), green(color), blue(color))
    }
}
