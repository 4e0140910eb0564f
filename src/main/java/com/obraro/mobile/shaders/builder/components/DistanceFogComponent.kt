package com.obraro.mobile.shaders.builder.components

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.ShaderBuilderComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

/**
 * Linear distance fog. fogParams.x and .y turn clip-space z into a factor (1 = no fog), fogParams.z
 * caps how far the colour moves toward fogColor.
 */
class DistanceFogComponent : ShaderBuilderComponent() {
    private val fogParams by uniform(::Vec3)
    private val fogColor by uniform(::Vec3)
    private var vFogFactor by varying(::GLFloat)

    fun vertex(vertexScope: ShaderBuilder, value: GLFloat) {
        vFogFactor = value * fogParams.x + fogParams.y
        vertexScope.appendBuilderComponent(this)
    }

    fun fragment(fragmentScope: ShaderBuilder, value: Vec3): Vec3 {
        var outColor by vec3()
        outColor = mix(value, fogColor, clamp(1f - vFogFactor, 0f, fogParams.z))
        fragmentScope.appendBuilderComponent(this)
        return outColor
    }
}
