/*
 * Builds a fragment shader that outputs one uniform RGB color with a uniform alpha for each
 * fragment.
 */
package com.obraro.mobile.shaders.sources.color

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

internal class ColorFragmentShader: ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val solidColor by uniform(::Vec3)

    init {
        // Color goes in xyz and alpha in w, so solidColor (1,0,0) with alpha 0.5 gives
        // half-transparent red.
        val color by vec4(solidColor, alpha)
        gl_FragColor = color
    }

}
