/*
 * Builds a TextureAnimation from a multiframe texture resource: frames come from the resource's
 * image and frame sizes, the order is optionally reversed, and playback uses the resource's fps.
 */
package alternativa.tanks.utils

import alternativa.resources.types.MultiframeTextureResource
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.utils.resources.textures.GLTexture

fun createTextureAnimation(texture: GLTexture, resource: MultiframeTextureResource, reverse: Boolean = false): TextureAnimation {
    return GraphicsUtils.getUVFramesFromTexture(
            resource.imageWidth,
            resource.imageHeight,
            resource.frameWidth,
            resource.frameHeight,
            resource.numFrames.toInt()
    ).let {
        // asReversed gives a reversed view over the frame list instead of a new list.
        TextureAnimation(texture, if (reverse) it.asReversed() else it, resource.fps)
    }
}

/**
 * The extension and the top-level function have the same JVM signature, so this extension needs
 * its own JVM name.
 */
@JvmName("createTextureAnimationOf")
fun GLTexture.createTextureAnimation(resource: MultiframeTextureResource, reverse: Boolean = false): TextureAnimation =
    createTextureAnimation(this, resource, reverse)
