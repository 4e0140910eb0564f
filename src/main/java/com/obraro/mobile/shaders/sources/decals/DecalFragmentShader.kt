package com.obraro.mobile.shaders.sources.decals

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class DecalFragmentShader(
    hasAlphaMap: Boolean
): ShaderBuilder() {

    val depthTexture by sampler()
    val texture by sampler()
    val texture_opacity by sampler()

    val screenSize by uniform(::Vec2)
    val alpha by uniform(::GLFloat)

    val vUV by varying(::Vec2)
    val vZ by varying(::GLFloat)


    init {
        val mmin by float(0.98f)
        val mmax by float(0.99f)
        // Fades the decal out as fragment depth approaches the far range [mmin, mmax]
        val depth by float(1f - (clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin))

        var color by vec4()
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        } else {
            color = texture2D(texture, vUV)
        }

        // Dividing pixel coordinates by screenSize gives this pixel's UV in [0,1] for the depth
        // texture.
        val z by float(texture2D(depthTexture, gl_FragCoord.xy / screenSize).x)
        // For example, a delta of 0.0025 scales opacity by 1 - 0.0005*1000 = 0.5, and a delta of
        // 0.003 or more hides the fragment.
        val delta by float(abs(z - vZ))

        // Hides the decal where it is farther than the depth buffer tolerance from the surface
        color.w = color.w * max(1f - max(delta - 0.002f, 0f) * 1000f, 0f) * depth * alpha

        gl_FragColor = color
    }
}
