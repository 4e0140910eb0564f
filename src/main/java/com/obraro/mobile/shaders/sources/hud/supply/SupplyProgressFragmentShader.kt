/*
 * Builds a fragment shader that fills a bar with the uniform color left of progress and black from
 * progress onward, always fully opaque.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class SupplyProgressFragmentShader : ShaderBuilder() {

    val progress by uniform(::GLFloat)
    val color by uniform(::Vec3)

    var vUV by varying(::Vec2)

    init {
        gl_FragColor.xyz = color

        // The comparison uses gte, so with progress 0.3 a fragment at exactly x=0.3 is already
        // black.
        If(vUV.x gte progress) {
            val black by vec3(0f, 0f, 0f)
            gl_FragColor.xyz = black
        }

        val one by float(1f)

        gl_FragColor.w = one
    }
}
