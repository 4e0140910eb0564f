package com.obraro.mobile.shaders.sources

/**
 * One GLSL program: the vertex and the fragment source that ProgramsRegistry compiles together.
 */
interface ShaderProgramSources {
    val vertex: String
    val fragment: String
}
