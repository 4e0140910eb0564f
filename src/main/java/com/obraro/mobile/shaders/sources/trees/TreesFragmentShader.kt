/*
 * Shades a fragment from its texture sample at vUV. Fragments with alpha under 0.5 are discarded,
 * then an optional per-channel multiply-and-offset is applied, then shadow and illumination darken
 * the color, and distance fog is applied last. The statements in init build the shader in source
 * order, so their sequence is the order of operations in the output.
 */
package com.obraro.mobile.shaders.sources.trees

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.DistanceFogComponent
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

internal class TreesFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean
) : ShaderBuilder() {

    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val texture by sampler()
    val vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        var color by vec4()
        color = texture2D(texture, vUV)

        val alphaTestThreshold by float(0.5f)
        // Low-alpha fragments are dropped before any lighting work.
        If(color.w lt alphaTestThreshold) { discard() }

        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        var brightness by float(1f)

        val environmentColor by vec3(0.09f, 0.09f, 0.047f)
        // With shadows off, brightness stays 1, so only illumination can darken the fragment.
        if (useShadow) {
            val shadowReceiveComponent = ShadowReceiveComponent()
            brightness = shadowReceiveComponent.fragment(this, brightness)
        }

        // Shadow brightness is floored at 0.5, then illumination may lower it further: shadow 0.2
        // with illumination 0.8 gives min(0.8, 0.5) = 0.5.
        brightness = min(illumination, brightness.clamp(0.50f, 1f))
        // The environment color is added, so lit output keeps a small tint and does not drop to
        // black.
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        val distanceFogComponent = DistanceFogComponent()
        // Fog acts on the fully lit color, and the texture's alpha passes through unchanged.
        color.xyz = distanceFogComponent.fragment(fragmentScope = this, value = color.xyz)

        gl_FragColor = color
    }

}
