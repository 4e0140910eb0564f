/*
 * Builds a fragment shader that paints each fragment with the interpolated vertex color at full
 * opacity.
 */
package com.obraro.mobile.shaders.sources.line

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class LineFragmentShader : ShaderBuilder() {
    private val vColor by varying(::Vec3)

    init {
        val color by vec4(vColor, 1.0f)
        gl_FragColor = color
    }
}
