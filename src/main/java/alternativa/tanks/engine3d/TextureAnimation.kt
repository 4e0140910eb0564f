/*
 * Pairs one GL texture with a list of UV frames and a frame rate, and builds animated or sprite
 * materials that both wrap that same texture.
 */
package alternativa.tanks.engine3d

import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.animated.AnimatedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class TextureAnimation(private val resource: GLTexture, var frames: List<UVFrame>, var fps : Float = 0f) {

    fun createAnimatedMaterial(): tanks.material.paint.animated.AnimatedMaterial {
        return AnimatedMaterial(resource)
    }

    fun createSpriteMaterial(): tanks.material.paint.sprite.SpriteMaterial {
        return SpriteMaterial(resource)
    }
}
