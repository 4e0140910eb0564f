/*
 * Plays a texture animation on a plane by moving an animated material's UV window from frame to
 * frame of a sheet. Call init first: it creates the material that setFrame writes to and loads the
 * frame list. Each update then advances a fractional frame counter by dt times fps, wraps it and
 * shows the frame it falls in.
 */
package alternativa.tanks.battle.weapons.stream.effects

import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.engine3d.UVFrame
import alternativa.tanks.sfx.SimplePlane
import tanks.material.paint.animated.AnimatedMaterial

class StreamWeaponMuzzlePlane(width: Float = 1f, length: Float = 1f) : SimplePlane(width, length, 0.5f, 0f) {

    private lateinit var animatedMaterial: AnimatedMaterial
    private var currFrame: Float = 0f
    private var numFrames: Int = 0
    private var fps: Float = 0f
    private var uvFrames: List<UVFrame> = emptyList()

    fun init(animation: TextureAnimation) {
        animatedMaterial = animation.createAnimatedMaterial()
        setMaterial(animatedMaterial)
        fps = animation.fps
        numFrames = animation.frames.size
        uvFrames = animation.frames
        currFrame = 0f
        setFrame(uvFrames[currFrame.toInt()])
    }

    fun clear() {
        uvFrames = emptyList()
        numFrames = 0
    }

    fun update(dt: Float, fps: Float = this.fps) {
        currFrame += dt * fps
        // Wraps the counter while keeping the fractional part; with 8 frames, 9.5 becomes 1.5, so
        // frame 1 is shown.
        while (currFrame >= numFrames) currFrame -= numFrames
        setFrame(uvFrames[currFrame.toInt()])
    }

    private fun setFrame(frame: UVFrame) {
        animatedMaterial.offsetU = frame.topLeftU
        animatedMaterial.offsetV = frame.topLeftV
        // Scale is the frame's size in UV space; corners at U 0.25 and 0.5 give scaleU 0.25.
        animatedMaterial.scaleU = frame.bottomRightU - frame.topLeftU
        animatedMaterial.scaleV = frame.bottomRightV - frame.topLeftV
    }
}
