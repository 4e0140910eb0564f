/*
 * Builds a fragment shader through the ShaderBuilder DSL, where the constructor flags pick which
 * statements get emitted. Each fragment samples a tiled diffuse color and a light color, then
 * overlay-blends them. It mixes in the light by its alpha, sets alpha, and optionally applies a
 * color transform. Finally it scales the color by a shadow- and illumination-limited brightness.
 */
package com.obraro.mobile.shaders.sources.animated.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class AnimatedPaintFragmentShader(hasAlphaMap: Boolean, useShadow: Boolean, useColorTransform: Boolean) :
    ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val diffuseTexture by sampler()
    val lightTexture by sampler()
    val lightTexture_opacity by sampler()
    val translation by uniform(::Vec2)
    val textureCorrection by uniform(::Vec4)
    val vPosition by varying(::Vec4)
    val vUV by varying(::Vec2)
    val vUVScaled by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val one by vec4(1f, 1f, 1f, 1f)
        var colorCoord by vec2()
        // fract wraps the scaled UV into one tile of size textureCorrection.xy before translation
        // offsets it; for example, vUVScaled.x 2.5 with tile width 1 gives 0.5.
        colorCoord = fract(vUVScaled / textureCorrection.xy) * textureCorrection.xy + translation
        var color by vec4()
        var lightColor by vec4()
        color = texture2D(diffuseTexture, colorCoord)

        // This Kotlin if runs while building, so only one sampling path ends up in the shader,
        // unlike the runtime If below.
        if (!hasAlphaMap) {
            lightColor = texture2D(lightTexture, vUV)
        } else {
            lightColor = texturesMerge(lightTexture, lightTexture_opacity, vUV)
        }

        // Overlay blend of the diffuse color with the light color
        If(length(lightColor.xyz) lt 1.73f) {
            color = 2f * color * lightColor
        }
        Else {
            color = one - 2f * (one - lightColor) * (one - color)
        }

        // Light alpha 0 keeps the blend result, and 1 replaces it with the raw light color.
        color.xyz = color.xyz * (1f - lightColor.w) + lightColor.xyz * lightColor.w
        color.w = alpha

        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        var brightness by float(1f)
        val environmentColor by vec3(0.09f, 0.09f, 0.047f)

        if (useShadow) {
            brightness = with(ShadowReceiveComponent()) {
                fragment(this@AnimatedPaintFragmentShader, brightness)
            }
        }
        // Without shadow, brightness stays 1, so illumination alone decides; for example,
        // illumination 0.8 gives 0.8.
        brightness = min(illumination, clamp(brightness, 0.5f, 1f))

        // Brightness 0.5 gives the factor (0.59, 0.59, 0.547).
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        gl_FragColor = color
    }
}
