/*
 * Builds a winter fragment shader that samples the base texture, blends a snow texture over it,
 * lights it and optionally fogs it; the constructor flags decide at build time which steps get
 * emitted. The uniforms, samplers and varyings declared as properties feed the init block, which
 * writes gl_FragColor.
 */
package com.obraro.mobile.shaders.sources.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.DistanceFogComponent
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class TextureFragmentShaderWinter(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean,
    useFog: Boolean
): ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)

    val texture by sampler()
    val texture_opacity by sampler()

    val vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)

    val uSnowTexture by sampler()
    var vSnowUV by varying(::Vec2)
    var vSnowPower by varying(::Vec2)

    init {
        var color by vec4()
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        }
        else {
            color = texture2D(texture, vUV)
        }

        // The test sees only base texture alpha, since snow blending and the alpha uniform come
        // later.
        if (useAlphaTest) If (color.w lt alphaTestThreshold) {
            discard()
        }

        // Blend the snow layer over the base color by the snow power.
        var snowColor by vec3()
        snowColor = texture2D(uSnowTexture, vSnowUV).xyz
        // Only vSnowPower.x weights the mix: 0 keeps the base color, 1 gives pure snow.
        color.xyz = mix(color.xyz, snowColor, vSnowPower.x)

        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        var brightness by float(1f)
        val environmentColor by vec3(0.1f, 0.1f, 0.07f)

        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }

        // Shadow can darken to at most half, then illumination caps it; e.g. shadow 0.2 becomes
        // 0.5, and illumination 0.8 leaves 0.5.
        brightness = min(illumination, (clamp(brightness, 0.5f, 1f)))

        // The ambient term adds on top, so full brightness scales color by (1.1, 1.1, 1.07).
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        if (useFog) {
            color.xyz = DistanceFogComponent().fragment(this, color.xyz)
        }

        color.w = color.w * alpha
        gl_FragColor = color
    }

}
