/*
 * A sprite that plays a texture animation by switching its UV rectangle to one frame of a list;
 * setAnimationData loads the frames and rate, update advances time-based playback, and
 * setFrameIndex jumps to a frame directly.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.objects.Sprite3D
import tanks.material.paint.sprite.AbstractSpriteMaterial

open class AnimatedSprite3D(width: Float, height: Float, material: AbstractSpriteMaterial? = null) : Sprite3D(width, height, material) {
    var numFrames: Int = 0
        private set
    var fps: Float = 0.toFloat()
        private set
    var looped: Boolean = false
    private var uvFrames: List<UVFrame> = emptyList()
    private var currentFrame: Float = 0.toFloat()

    fun setAnimationData(textureAnimation: TextureAnimation) {
        if (material == null) {
            material = textureAnimation.createSpriteMaterial()
        }
        uvFrames = textureAnimation.frames
        fps = textureAnimation.fps
        numFrames = uvFrames.size
        currentFrame = 0f
        setFrameIndex(0)
    }

    fun clear() {
        uvFrames = emptyList()
        material = null
        numFrames = 0
    }

    fun setFrameIndex(frameIndex: Int) {
        // Wraps the index, so 10 with 8 frames shows frame 2; needs frames loaded, as numFrames 0
        // after clear makes the modulo throw.
        val index = frameIndex % numFrames
        setFrame(uvFrames[index])
    }

    private fun setFrame(uvFrame: UVFrame) {
        topLeftU = uvFrame.topLeftU
        topLeftV = uvFrame.topLeftV
        bottomRightU = uvFrame.bottomRightU
        bottomRightV = uvFrame.bottomRightV
    }

    fun update(dt: Float) {
        currentFrame += fps * dt
        // At 20 fps and 8 frames, reaching 9.5 wraps to 1.5 when looped; otherwise playback holds
        // on frame 7.
        if (currentFrame >= numFrames) {
            if (looped) {
                currentFrame %= numFrames
            } else {
                currentFrame = (numFrames - 1).toFloat()
            }
        }
        setFrame(uvFrames[currentFrame.toInt()])
    }
}
