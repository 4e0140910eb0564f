/*
 * Builds a vertex shader that transforms 3D line vertices by the mvp matrix uniform and passes
 * each vertex color on as a varying.
 */
package com.obraro.mobile.shaders.sources.line

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class LineVertexShader : ShaderBuilder() {

    private val mvp by uniform(::Mat4)
    private val vertex by attribute(::Vec3)
    private val color by attribute(::Vec3)
    private var vColor by varying(::Vec3)

    init {
        vColor = color
        var pos by vec4(vertex, 1.0f)
        pos = mvp * pos
        // Flip the Y axis of the projected position
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
