/*
 * Builds a flat rectangular mesh and plays a texture-atlas animation on it by pointing the
 * material's UV offset and scale at one frame rectangle at a time. The constructor creates the
 * quad through the companion builder. init must run before setTime, because it creates the
 * material and loads the frame list that setTime indexes. clear drops that list, so setTime fails
 * until init runs again.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.engine3d.UVFrame
import tanks.material.paint.animated.AnimatedMaterial

class AnimatedPlane(
    width: Float,
    length: Float,
    centerOffsetX: Float = 0.0f,
    centerOffsetY: Float = 0.0f,
    centerOffsetZ: Float = 10.0f
) : Mesh(
    createSurface(width, length, centerOffsetX, centerOffsetY, centerOffsetZ)
) {
    /**
     * Set only in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var animatedMaterial: AnimatedMaterial
    private var framesPerTimeUnit: Float = 0f
    private var numFrames: Int = 0
    private var uvFrames: List<UVFrame>? = null

    init {
        renderStage = Renderer.Stage.Effects
    }

    fun init(textureAnimation: TextureAnimation, framesPerTimeUnit: Float) {
        animatedMaterial = textureAnimation.createAnimatedMaterial()
        setMaterial(animatedMaterial)
        uvFrames = textureAnimation.frames
        numFrames = uvFrames!!.size
        this.framesPerTimeUnit = framesPerTimeUnit
    }

    fun setTime(time: Float) {
        // The index is truncated, and anything past the end is clamped to the last frame. With 20
        // frames at 0.03 frames per unit, time 500 gives frame 15, while time 700 gives 21 and so
        // frame 19.
        val frame = if (time * framesPerTimeUnit >= numFrames) numFrames - 1 else (time * framesPerTimeUnit).toInt()
        setFrame(uvFrames!![frame])
    }

    fun clear() {
        uvFrames = null
        numFrames = 0
    }

    /**
     * @return duration of one loop of animation.
     */
    fun getOneLoopTime(): Float = numFrames / framesPerTimeUnit

    /**
     * The quad's UVs span 0 to 1, so the offset is the frame's top-left corner and the scale is
     * its size. A frame from U 0.25 to 0.5 gives offset 0.25 and scale 0.25.
     */
    private fun setFrame(frame: UVFrame) {
        animatedMaterial.offsetU = frame.topLeftU
        animatedMaterial.offsetV = frame.topLeftV
        animatedMaterial.scaleU = frame.bottomRightU - frame.topLeftU
        animatedMaterial.scaleV = frame.bottomRightV - frame.topLeftV
    }

    companion object {
        /**
         * Lives in the companion so the constructor can call it before Mesh is built. Width runs
         * along X and length along Y, all vertices sit at height centerOffsetZ, and the two
         * triangles share the topLeft-bottomRight diagonal.
         */
        private fun createSurface(
            width: Float,
            length: Float,
            centerOffsetX: Float = 0.0f,
            centerOffsetY: Float = 0.0f,
            centerOffsetZ: Float = 10.0f
        ): Geometry {
            val builder = GeometryBuilder()
            val halfWidth = width / 2.0f
            val halfLength = length / 2.0f
            val topLeft = builder.addVertex(centerOffsetX - halfWidth, centerOffsetY + halfLength, centerOffsetZ, 0f, 0f)
            val bottomLeft = builder.addVertex(centerOffsetX - halfWidth, centerOffsetY - halfLength, centerOffsetZ, 0f, 1f)
            val bottomRight = builder.addVertex(centerOffsetX + halfWidth, centerOffsetY - halfLength, centerOffsetZ, 1f, 1f)
            val topRight = builder.addVertex(centerOffsetX + halfWidth, centerOffsetY + halfLength, centerOffsetZ, 1f, 0f)
            val surface = builder.addSurface("default")
            surface.addFace(topLeft, bottomLeft, bottomRight)
            surface.addFace(topLeft, bottomRight, topRight)
            return builder.build()
        }
    }
}
