/*
 * Builds a vertex shader that transforms the vertex attribute by the mvp uniform and writes the
 * result with Y negated.
 */
package com.obraro.mobile.shaders.sources.simple

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class SimpleVertexShader : ShaderBuilder() {
    val mvp by uniform(::Mat4)
    val vertex by attribute(::Vec3)

    init {
        var pos by vec4(vertex, 1f)

        // The matrix goes on the left, so pos is treated as a column vector.
        pos = mvp * pos

        // Flip the Y axis of the clip-space position
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
