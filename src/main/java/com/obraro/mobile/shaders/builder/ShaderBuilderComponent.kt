package com.obraro.mobile.shaders.builder

import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D

/**
 * A reusable piece of shader code. It collects its declarations and statements on its own until
 * appendBuilderComponent hands them to the shader that uses it.
 */
open class ShaderBuilderComponent : ShaderBuilder() {
    /** The shadow map, read with shadow2D. */
    fun shadow() = uniform(::Sampler2D)
}
