package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class HudFragmentShader: ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val texture by uniform(::Sampler2D)
    val vUV by varying(::Vec2)

    init {
        var color by vec4()
        val transparent by vec4(0f, 0f, 0f, 0f)
        color = texture2D(texture, vUV)
        // Un-premultiply the sampled color before applying the alpha factor
        color.xyz = color.xyz / color.w
        // A texel with no opacity stays fully transparent.
        If(color.w.lte(transparent.w)) {
            color = transparent
        }
        // Only w is scaled, so output alpha is straight: w 0.8 with alpha 0.5 gives 0.4.
        color.w *= alpha
        gl_FragColor = color
    }
}
