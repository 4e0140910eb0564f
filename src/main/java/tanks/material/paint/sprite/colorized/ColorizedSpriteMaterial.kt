/*
 * Draws a sprite tinted by one packed color: the shader sources are picked by three flags, and
 * each draw sets the base sprite parameters and then passes the color's red, green and blue
 * channels to the shader.
 */
package tanks.material.paint.sprite.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import tanks.material.paint.sprite.AbstractSpriteMaterial

class ColorizedSpriteMaterial(texture: GLTexture, val color: Int) : AbstractSpriteMaterial(texture) {

    /**
     * The texture supplies the alpha-map flag and the caller supplies the other two, so each mix
     * of the three flags gets its own sources.
     */
    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources =
            ColorizedSpriteProgramSources[texture.hasAlphaMap, useColorTransform, useAlphaTest]

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, sprite: Sprite3D) {
        // The base parameters are set first, and the tint uniform is added on top of them.
        super.setProgramParams(renderer, camera, vertexBuffer, sprite)
        // Each channel is taken from the packed color with the red, green and blue helpers.
        renderer.uniform3f("colorTranslate", red(color), green(color), blue(color))
    }
}
