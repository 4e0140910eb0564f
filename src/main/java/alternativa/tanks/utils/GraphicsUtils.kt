/*
 * Cuts a sprite-sheet texture into a grid of equal frames and returns each frame's UV rectangle,
 * normalized to 0..1, row by row from the top-left and capped at a requested count.
 */
package alternativa.tanks.utils

import alternativa.tanks.engine3d.UVFrame

object GraphicsUtils {

    fun getUVFramesFromTexture(
        textureWidth: Int,
        textureHeight: Int,
        frameWidth: Int,
        frameHeight: Int,
        maxFrames: Int
    ): List<UVFrame> {
        // Clamping keeps a frame no larger than the texture, so positive sizes give at least one
        // column and one row.
        val frameW = frameWidth.coerceAtMost(textureWidth)
        val frameH = frameHeight.coerceAtMost(textureHeight)
        val countX = textureWidth / frameW
        val countY = textureHeight / frameH
        val maxCount = countX * countY

        // A maxFrames value that is zero, negative, or at least maxCount means all frames; for
        // example, a 256x128 texture with 64x64 frames gives 4x2=8 frames, and maxFrames 5 stops
        // after the first row plus one frame.
        val count =
            if (maxFrames in 1..(maxCount - 1)) maxFrames
            else maxCount

        val frames = ArrayList<UVFrame>()
        var i = 0
        for (y in 0 until countY) {
            val v0 = y * frameH
            val v1 = v0 + frameH
            for (x in 0 until countX) {
                val u0 = x * frameW
                val u1 = u0 + frameW
                // For that example, the frame at x=1, y=0 spans u 0.25..0.5 and v 0..0.5.
                frames.add(
                    UVFrame(
                        u0.toFloat() / textureWidth.toFloat(), v0.toFloat() / textureHeight.toFloat(),
                        u1.toFloat() / textureWidth.toFloat(), v1.toFloat() / textureHeight.toFloat()
                    )
                )
                i++
                if (i == count) return frames
            }
        }

        return frames
    }

}
