/*
 * Builds a fragment shader that fills every fragment with one uniform RGB color and an alpha
 * received as a varying.
 */
package com.obraro.mobile.shaders.sources.omnilight

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class OmniLightFragmentShader : ShaderBuilder() {

    val color by uniform(::Vec3)
    val alpha by varying(::GLFloat)

    init {
        // Color (1,0,0) with alpha 0.5 gives RGBA (1,0,0,0.5).
        val outColor by vec4(color, alpha)
        gl_FragColor = outColor
    }
}
