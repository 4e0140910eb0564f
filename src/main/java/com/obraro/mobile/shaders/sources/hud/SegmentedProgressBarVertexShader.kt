/*
 * Moves bar vertices, given in pixels relative to the element's origin, into clip space, and
 * passes each vertex's progress value on as vProgress for per-fragment comparison against the
 * current progress.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class SegmentedProgressBarVertexShader : ShaderBuilder() {
    val iPosition by attribute(::Vec2)
    val iProgress by attribute(::GLFloat)
    val uScreenSize by uniform(::Vec2)
    val uElementPosition by uniform(::Vec2)
    var vProgress by varying(::GLFloat)

    init {
        vProgress = iProgress
        val screenPosition by vec2(iPosition + uElementPosition)
        // Screen pixels to normalized device coordinates, with Y flipped
        val ndc by vec4(screenPosition / uScreenSize * 2f - 1f, 0.5f, 1f)
        // Pixel rows grow downward but NDC Y grows upward, so pixel (0,0) maps to (-1,-1) and is
        // flipped to (-1,1), the top-left corner.
        ndc.y = -ndc.y
        gl_Position = ndc
    }
}
