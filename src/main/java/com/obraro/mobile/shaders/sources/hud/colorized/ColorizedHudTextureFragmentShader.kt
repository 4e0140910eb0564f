/*
 * Builds a fragment shader that tints a HUD texture: the texture serves only as a shape mask, and
 * the color uniform fills it.
 */
package com.obraro.mobile.shaders.sources.hud.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class ColorizedHudTextureFragmentShader : ShaderBuilder() {
    val texture by sampler()
    val color by uniform(::Vec3)
    val alpha by uniform(::GLFloat)
    val vUV by varying(::Vec2)

    init {
        // The sampled RGB is discarded; only its w channel, scaled by alpha, sets opacity.
        val outColor by vec4(color, texture2D(texture, vUV).w * alpha)
        gl_FragColor = outColor
    }
}
