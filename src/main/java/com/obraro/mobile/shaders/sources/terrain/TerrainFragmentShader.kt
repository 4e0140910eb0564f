/*
 * Generates a terrain fragment shader. It samples four splat textures, each with its own UV scale
 * and offset, and can apply a shared color multiply-add to them. It blends the four layers by
 * their alpha heights weighted by the control map, then applies ambient light, optional shadow and
 * distance fog. All of this is emitted in the init block, so useColorTransform and useShadow
 * decide at construction which code the shader contains.
 */
package com.obraro.mobile.shaders.sources.terrain

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.DistanceFogComponent
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class TerrainFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean,
) : ShaderBuilder() {

    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)

    val splat0Texture by sampler()
    val splat1Texture by sampler()
    val splat2Texture by sampler()
    val splat3Texture by sampler()
    val controlTexture by sampler()

    val splat0Transform by uniform(::Vec4)
    val splat1Transform by uniform(::Vec4)
    val splat2Transform by uniform(::Vec4)
    val splat3Transform by uniform(::Vec4)

    val heightBlending by uniform(::GLFloat)

    val vUV by varying(::Vec2)

    init {
        // The xy components scale the UV and zw offset it, so a transform of (4, 4, 0.5, 0) maps u
        // = 0.25 to 1.5.
        val splat0Uv = vUV * splat0Transform.xy + splat0Transform.zw
        val splat1Uv = vUV * splat1Transform.xy + splat1Transform.zw
        val splat2Uv = vUV * splat2Transform.xy + splat2Transform.zw
        val splat3Uv = vUV * splat3Transform.xy + splat3Transform.zw

        var splat0 by vec4()
        var splat1 by vec4()
        var splat2 by vec4()
        var splat3 by vec4()
        splat0 = texture2D(splat0Texture, splat0Uv)
        splat1 = texture2D(splat1Texture, splat1Uv)
        splat2 = texture2D(splat2Texture, splat2Uv)
        splat3 = texture2D(splat3Texture, splat3Uv)

        var control by vec4()
        control = texture2D(controlTexture, vUV)

        if (useColorTransform) {
            splat0.xyz = splat0.xyz * colorMultiplier + colorOffset
            splat1.xyz = splat1.xyz * colorMultiplier + colorOffset
            splat2.xyz = splat2.xyz * colorMultiplier + colorOffset
            splat3.xyz = splat3.xyz * colorMultiplier + colorOffset
        }

        var color by vec4()

        // Splat alpha channels hold per-layer heights, weighted by the control map
        var height by vec4(splat0.a, splat1.a, splat2.a, splat3.a)
        val min by vec4(0.01f)
        // The 0.01 floor means a layer with zero alpha still gets weight from the control map,
        // giving 0.01 at control 1.
        height = max(min, height) * control

        // Only layers within heightBlending of the tallest one contribute to the blend
        var heightStart by float(max(max(max(height.x, height.y), height.z), height.a) - heightBlending)
        heightStart = clamp(heightStart, 0f, 1f)
        val heightStartVec4 by vec4(heightStart)

        // Worked example: heights (0.6, 0.3, 0.1, 0.01) with heightBlending 0.4 give a start of
        // 0.2 and b = (0.4, 0.1, 0, 0). The color is then (0.4·splat0 + 0.1·splat1) / 0.5, since
        // the dot product with one sums the weights.
        val b by vec4(max(height - heightStartVec4, zero))
        color = (splat0 * b.x + splat1 * b.y + splat2 * b.z + splat3 * b.a) / dot(b, one)

        // Brightness stays 1, meaning fully lit, when shadows are off.
        var brightness by float(1f)
        val environmentColor by vec3(0.1f, 0.1f, 0.07f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // Adding environmentColor to brightness keeps shadowed terrain from turning fully black.
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        val fog = DistanceFogComponent()
        // Fog runs after lighting, so shadow does not darken the fogged result.
        color.xyz = fog.fragment(this, color.xyz)
        gl_FragColor = color
    }
}
