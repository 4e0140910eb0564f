/*
 * Builds a textured fragment shader with the ShaderBuilder DSL: it samples the colour, optionally
 * discards by alpha, applies an affine colour transform, lights RGB with environment and shadow
 * brightness, and scales alpha. The constructor flags use plain Kotlin if, so they choose which
 * statements are emitted when the shader is built, not per fragment.
 */
package com.obraro.mobile.shaders.sources.texture.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class ColorizedTextureFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useAlphaTest: Boolean
) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val texture by sampler()
    val texture_opacity by sampler()
    val vUV by varying(::Vec2)

    // Color Components
    val colorTransform by uniform(::Mat4)
    val tR by uniform(::GLFloat)
    val tG by uniform(::GLFloat)
    val tB by uniform(::GLFloat)
    val tA by uniform(::GLFloat)

    init {
        var color by vec4()
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        } else {
            color = texture2D(texture, vUV)
        }
        if (useAlphaTest) {
            // Compares the sampled alpha before the colour transform, so colorTransform and tA
            // never change which fragments are discarded.
            If(color.w lt alphaTestThreshold) {
                discard()
            }
        }

        val colorTranslate by vec4(tR, tG, tB, tA)
        // The matrix mixes all four channels, then the translate vector is added to each channel.
        color = colorTransform * color + colorTranslate

        var brightness by float(1f)
        val environmentColor by vec3(0.09f, 0.09f, 0.047f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // Shadowed areas keep at least half of the light
        brightness = clamp(brightness, 0.5f, 1f)

        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        // Runs after the transform, so alpha scales the already translated w.
        color.w *= alpha
        gl_FragColor = color
    }

}
