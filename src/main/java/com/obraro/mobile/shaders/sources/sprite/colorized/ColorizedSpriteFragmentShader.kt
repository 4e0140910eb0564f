/*
 * Builds a fragment shader that samples the sprite texture at vUV, or combines it with an opacity
 * texture, optionally discards low-alpha fragments, then scales alpha and offsets RGB. The
 * constructor flags are checked in Kotlin, so each flag combination emits different shader code.
 */
package com.obraro.mobile.shaders.sources.sprite.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ColorizedSpriteFragmentShader(hasAlphaMap: Boolean, useAlphaTest: Boolean) : ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val colorTranslate by uniform(::Vec3)

    val texture by sampler()
    val texture_opacity by sampler()

    val vPosition by varying(::Vec4)
    val vUV by varying(::Vec2)

    init {
        apply {
            var color by vec4()

            val sampler = if (hasAlphaMap) texturesMerge(texture, texture_opacity, vUV) else texture2D(texture, vUV)
            color = sampler
            // When false, no alpha-test code is emitted at all.
            if (useAlphaTest) {
                // This runs before the multiply by alpha, so the threshold applies to sampled
                // alpha. For example, texel alpha 0.4 against threshold 0.5 is discarded whatever
                // alpha is.
                If(color.w lt alphaTestThreshold) {
                    discard()
                }
            }
            color.w *= alpha
            // The offset is added, so (0.1, 0, 0) raises red by 0.1.
            color.xyz += colorTranslate

            gl_FragColor = color
        }
    }
}
