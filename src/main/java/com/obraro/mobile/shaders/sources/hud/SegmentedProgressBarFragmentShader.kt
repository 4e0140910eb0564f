package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class SegmentedProgressBarFragmentShader : ShaderBuilder() {
    /**
     * Interpolated from the vertex shader's iProgress; since step returns 1 when uProgress >=
     * vProgress, a fragment exactly at uProgress counts as filled.
     */
    val vProgress by varying(::GLFloat)
    val uColor by uniform(::Vec3)
    val uProgress by uniform(::GLFloat)

    init {
        // Opaque where the fragment lies within the current progress, transparent beyond it
        val alpha by float(step(vProgress, uProgress))
        val color by vec4(uColor, alpha)
        gl_FragColor = color
    }
}
