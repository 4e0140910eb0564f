/*
 * Builds the glow's fragment stage: every pixel takes the uniform colour, and alpha fades with
 * distance from the quad's centre in UV space.
 */
package com.obraro.mobile.shaders.sources.hud.glow

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

internal class GlowFragmentShader : ShaderBuilder() {

    val color by uniform(::Vec3)

    var vUV by varying(::Vec2)

    init {
        gl_FragColor.xyz = color

        val center by vec2(0.5f, 0.5f)

        var distance by float_()

        distance = length(vUV - center)

        // Alpha is 0.5 at the centre and reaches 0 at distance 0.5; for example, corner UV (0,0)
        // gives about -0.21.
        gl_FragColor.w = center.x - distance
    }

}
