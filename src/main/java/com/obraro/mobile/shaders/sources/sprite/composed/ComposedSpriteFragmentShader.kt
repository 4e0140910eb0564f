/*
 * Builds a sprite fragment shader whose constructor flags, checked in Kotlin during init, decide
 * which steps its code contains: optional opacity-map merge, alpha discard, RGB
 * multiply-and-offset, then alpha scaling.
 */
package com.obraro.mobile.shaders.sources.sprite.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ComposedSpriteFragmentShader(hasAlphaMap: Boolean, useColorTransform: Boolean, alphaTest: Boolean): ShaderBuilder() {

    val alpha: GLFloat by uniform(::GLFloat)
    val alphaTestThreshold: GLFloat by uniform(::GLFloat)
    val colorMultiplier: Vec3 by uniform(::Vec3)
    val colorOffset: Vec3 by uniform(::Vec3)

    val texture: Sampler2D by sampler()
    val texture_opacity: Sampler2D by sampler()

    val vUV: Vec2 by varying(::Vec2)

    init {
        var color: Vec4 by vec4()

        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        } else {
            color = texture2D(texture, vUV)
        }

        // The test reads the sampled alpha before the alpha uniform is applied, so with alpha 0.5
        // a texel of 0.8 passes a 0.6 threshold yet outputs 0.4.
        if (alphaTest) {
            If(color.w lt alphaTestThreshold) {
                discard()
            }
        }

        if (useColorTransform) {
            // Only RGB changes, so the transform never alters alpha.
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        color.w *= alpha

        gl_FragColor = color
    }
}
