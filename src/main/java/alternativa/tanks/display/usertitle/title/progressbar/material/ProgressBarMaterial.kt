/*
 * Billboard sprite material that draws a progress bar. It unpacks two RGB colors once at
 * construction. For every draw, it passes them to the shader together with the current `progress`
 * fraction.
 */
package alternativa.tanks.display.usertitle.title.progressbar.material

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.VertexBufferResource
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import tanks.material.paint.sprite.CameraViewAlignedMaterial

class ProgressBarMaterial(color: Int, backColor: Int) : CameraViewAlignedMaterial() {
    var progress = 1f
    val r: Float
    val g: Float
    val b: Float
    private val backR: Float
    private val backG: Float
    private val backB: Float
    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return ProgressBarProgramSources.get()
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, sprite: Sprite3D) {
        // An identity UV transform, so the shader receives the quad's raw 0..1 UVs.
        renderer.uniform4f("uvModifier", 0.0f, 0.0f, 1.0f, 1.0f)
        renderer.uniform3f("color", r, g, b)
        renderer.uniform3f("backColor", backR, backG, backB)
        renderer.uniform1f("progress", progress)
    }

    init {
        // Unpacks 0xRRGGBB into 0..1 channels; for example, 0xFF8000 gives r = 1, g = 128/255 ≈
        // 0.502 and b = 0.
        r = (color shr 16) / 255.0f
        g = (color shr 8 and 255) / 255.0f
        b = (color and 255) / 255.0f
        backR = (backColor shr 16) / 255.0f
        backG = (backColor shr 8 and 255) / 255.0f
        backB = (backColor and 255) / 255.0f
    }
}
