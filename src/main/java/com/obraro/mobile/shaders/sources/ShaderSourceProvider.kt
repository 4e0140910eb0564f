package com.obraro.mobile.shaders.sources

/**
 * The GLSL source of one shader stage.
 */
interface ShaderSourceProvider {
    val source: String
}
