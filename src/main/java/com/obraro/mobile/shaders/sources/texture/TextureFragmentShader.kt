/*
 * Generates a textured fragment shader through the ShaderBuilder DSL, where the constructor flags
 * choose at build time which statements are emitted. The texture color, merged with an opacity map
 * when one is given, is optionally alpha-tested and color-transformed. It is then lit by a
 * brightness from shadows and the illumination varying, optionally fogged, scaled by the alpha
 * uniform and written to gl_FragColor.
 */
package com.obraro.mobile.shaders.sources.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.DistanceFogComponent
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

// Delegated property names, including local ones, become the variable names in the generated shader.
class TextureFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean,
    useFog: Boolean
) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val texture: Sampler2D by sampler()
    val texture_opacity: Sampler2D by sampler()
    val vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        var color: Vec4 by vec4()
        // Kotlin if runs once while building, so only one sampling path appears in the shader.
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        } else {
            color = texture2D(texture, vUV)
        }
        if (useAlphaTest) {
            // The DSL If emits a runtime branch, testing the texture's alpha before any scaling.
            If(color.w lt alphaTestThreshold) {
                discard()
            }
        }
        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }
        var brightness: GLFloat by float(1f)
        val environmentColor: Vec3 by vec3(0.089999996f, 0.089999996f, 0.047000002f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // Example: shadow 0.2 clamps to 0.5, then illumination 0.8 leaves 0.5.
        brightness = min(illumination, clamp(brightness, 0.5f, 1.0f))
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)
        if (useFog) {
            color.xyz = DistanceFogComponent().fragment(this, color.xyz)
        }
        // Only alpha is scaled, after lighting and fog.
        color.w *= alpha
        gl_FragColor = color
    }
}
