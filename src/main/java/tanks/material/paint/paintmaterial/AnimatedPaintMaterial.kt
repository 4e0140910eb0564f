/*
 * A paint material whose color map is a sprite sheet of frames laid out in a grid. On each draw it
 * picks the current frame from the renderer time and passes the frame's UV offset, the per-frame
 * UV scale and the light-map-to-sheet size ratio.
 */
package tanks.material.paint.paintmaterial

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class AnimatedPaintMaterial(
    spriteSheet: GLTexture,
    lightMap: GLTexture,
    val numFrames: Float,
    val fps: Float,
    val numFramesX: Int,
    val numFramesY: Int
) : AbstractPaintMaterial(spriteSheet, lightMap) {

    private val uvScaleX = 1f / numFramesX

    private val uvScaleY = 1f / numFramesY

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // useAlphaTest is not passed on, so it has no effect on which program is chosen.
        return AnimatedPaintProgramSources.get(lightMap.hasAlphaMap, useShadowMap, useColorTransform)
    }
    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)

        // Example: fps 10, numFrames 8, time 1.25 s gives 12.5 % 8 = 4.5, so frame 4. With 4
        // frames across and 2 down, frameX is 0, frameY is 1, and the translation is (0, 0.5).
        val frame = ((renderer.time.seconds * fps) % numFrames).toInt()
        val frameX = frame % numFramesX
        val frameY = frame / numFramesX

        // Смещение
        renderer.uniform2f("translation", frameX * uvScaleX, frameY * uvScaleY)

        // The color map is the whole sheet, so these ratios compare the light map with the full
        // sheet rather than with one frame.
        val scaleU = lightMap.width.toFloat() / colorMap.width
        val scaleV = lightMap.height.toFloat() / colorMap.height
        renderer.uniform4f("textureCorrection", uvScaleX, uvScaleY, scaleU, scaleV)
    }
}
