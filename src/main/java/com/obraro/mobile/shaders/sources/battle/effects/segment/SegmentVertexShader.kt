/*
 * Builds a vertex shader that scales each vertex in model space, projects it with mvp, and passes
 * UVs and the vertex's y value, both taken from the unscaled vertex, to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.battle.effects.segment

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SegmentVertexShader : ShaderBuilder() {
    val mvp by uniform(::Mat4)
    val scaleXY by uniform(::Vec2)
    val uvOffset by uniform(::Vec2)
    val planeSize by uniform(::Vec2)

    val vertex by attribute(::Vec3)

    var vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)

    init {
        var pos by vec4(vertex, 1f)

        // Scaling happens before mvp, so it acts in model space and leaves the UV math below
        // unaffected.
        pos.xy *= scaleXY

        vPosition = vertex.y

        pos = mvp * pos

        // Example: vertex (2, 1), planeSize (4, 2) and uvOffset (0.5, 0) give UV (0, 0.5).
        vUVModified = vertex.xy / planeSize - uvOffset

        // Flip Y in clip space
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
