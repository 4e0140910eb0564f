/*
 * Emits a vertex shader through ShaderBuilder delegates declared in uniform, attribute, varying
 * order; it passes model-space y and plane-scaled, offset UVs to the fragment stage and writes the
 * MVP-transformed position with y negated.
 */
package com.obraro.mobile.shaders.sources.battle.effects.isis

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class IsisBeamVertexShader : ShaderBuilder() {
    // ALL uniforms first
    val mvp by uniform(::Mat4)
    val uvOffset by uniform(::Vec2)
    val planeSize by uniform(::Vec2)
    val time by uniform(::GLFloat)
    
    // ALL attributes second
    val vertex by attribute(::Vec3)
    
    // ALL varyings third
    var vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)

    init {
        // Transform position
        var pos by vec4(vertex, 1f)
        // Taken before the MVP multiply, so the fragment stage receives the untransformed
        // model-space y.
        vPosition = vertex.y  // Store Y position
        pos = mvp * pos

        // Dividing by planeSize scales vertex x and y against the plane; for example, x=2 on a
        // plane 4 wide gives 0.5, and then uvOffset is subtracted.
        vUVModified = vertex.xy / planeSize - uvOffset

        // Output position with Y negated
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
