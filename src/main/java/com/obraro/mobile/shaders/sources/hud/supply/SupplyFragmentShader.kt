/*
 * Builds a fragment shader that draws dark grey with an alpha that fades across the UV, switching
 * only the RGB to a lighter grey where y is below cooldown.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class SupplyFragmentShader : ShaderBuilder() {

    val cooldown by uniform(::GLFloat)

    var vUV by varying(::Vec2)

    init {
        val one by float(1f)
        var alpha by float()
        // Alpha reaches zero as y or x nears 1: x=0.5, y=0.5 gives 0.5*(1-0.0625)=0.46875.
        alpha = (one - vUV.y) * (one - vUV.x * vUV.x * vUV.x * vUV.x)
        val color by vec4(0.2f, 0.2f, 0.2f, alpha)

        If(vUV.y lt cooldown) {
            val white by vec3(0.6f, 0.6f, 0.6f)
            color.xyz = white
        }

        gl_FragColor = color
    }
}
