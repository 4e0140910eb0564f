/*
 * Builds a sprite fragment shader whose constructor flags decide, while building, which stages it
 * contains: alpha-map merging, an alpha-test discard, and an RGB transform, each followed by
 * scaling by alpha.
 */
package com.obraro.mobile.shaders.sources.sprite

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SpriteFragmentShader(
    hasAlphaMap: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean
) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val texture by sampler()
    val texture_opacity by sampler()
    val vPosition by varying(::Vec4)
    val vUV by varying(::Vec2)

    init {
        var color by vec4()

        // This Kotlin if runs at build time, so only one sampling path is emitted.
        color = if (hasAlphaMap) {
            texturesMerge(texture, texture_opacity, vUV)
        } else {
            texture2D(texture, vUV)
        }

        if(useAlphaTest) {
            // If is the per-fragment shader conditional; for example, alpha 0.3 against threshold
            // 0.5 discards the fragment.
            If(color.w lt alphaTestThreshold) {
                discard()
            }
        }

        if (useColorTransform) {
            // Only RGB changes; a multiplier of (1,1,1) with an offset of (0,0,0) leaves it
            // unchanged.
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        // This runs after the alpha test, so fading never alters which fragments were discarded.
        color.w *= alpha
        gl_FragColor = color
    }
}
