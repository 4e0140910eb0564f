/*
 * A concrete sprite material that picks shader sources from SpriteProgramSources, keyed by the
 * texture's alpha-map flag plus the requested color-transform and alpha-test flags.
 */
package tanks.material.paint.sprite

import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Sprite material.
 *
 * @param texture Source texture.
 */
class SpriteMaterial(
        texture: GLTexture) : AbstractSpriteMaterial(texture) {
    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources =
            SpriteProgramSources[texture.hasAlphaMap, useColorTransform, useAlphaTest]
}
