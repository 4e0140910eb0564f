/*
 * Renders the progress ring with a shader chosen by whether either cell texture has an alpha map.
 * Pixel position and size are converted to clip space, progress is passed as a uniform, and the
 * shared quad vertex and index buffers are drawn with a separate uv buffer.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.engine3d.materials.hud.TexturedHudMaterial
import alternativa.tanks.battle.objects.tank.hud.ultimate.program.UltimateHudProgramSources
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class UltimateProgressMaterial : HudMaterial() {

    fun draw(
        x: Float, y: Float, width: Float, height: Float, renderer: Renderer,
        progress: Float,
        emptyCells: GLTexture, chargedCells: GLTexture
    ) {
        renderer.setProgram(UltimateHudProgramSources.get(emptyCells.hasAlphaMap || chargedCells.hasAlphaMap))
        with(renderer) {
            val viewWidth = viewportWidth.toFloat()
            val viewHeight = viewportHeight.toFloat()
            // Maps pixels to clip space with y flipped; on an 800-wide view, x = 200 gives
            // 2·200/800 − 1 = −0.5, and y = 0 maps to 1, the top edge.
            uniform4f("position", 2f * x / viewWidth - 1f, 1f - 2f * y / viewHeight, 0.5f, 1f)
            uniform2f("size", 2f * width / viewWidth, 2f * height / viewHeight)
            uniform1f("progress", progress)
            emptyCells.attach(renderer, "emptyTexture")
            chargedCells.attach(renderer, "chargedTexture")
            setVertexBuffer("vertex", TexturedHudMaterial.vbo, 2, 0)
            setVertexBuffer("uv", uvVbo, 2, 0)
            drawTriangles(TexturedHudMaterial.ibo)
        }
    }

    companion object {
        // Модифицируем утилизированный плейн. Вместо того, чтобы создавать новый буфер,
        // смещаем uv-координаты так, чтобы было попадание в центр круга.
        val uvVbo = VertexBufferResource(2, floatArrayListOf(0.5f, 0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f))
    }
}
