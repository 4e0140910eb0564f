/*
 * Models GLSL mat3 and mat4 values as expression text tied to a builder. Multiplying only builds a
 * new parenthesised expression on the same builder, and castMat3 wraps a mat4 in a mat3
 * constructor, so nothing here emits a statement.
 */
package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.GLType
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class Mat3(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "mat3"
    override fun derive(expr: String) = Mat3(builder, expr)

    /**
     * A matrix times a vector is a vector in GLSL, so the result takes the vector's type, e.g. "(m
     * * v)".
     */
    operator fun times(v: Vec3) = Vec3(builder, "($expr * ${v.expr})")
    operator fun times(m: Mat3) = Mat3(builder, "($expr * ${m.expr})")
}

class Mat4(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "mat4"
    override fun derive(expr: String) = Mat4(builder, expr)

    operator fun times(v: Vec4) = Vec4(builder, "($expr * ${v.expr})")
    operator fun times(m: Mat4) = Mat4(builder, "($expr * ${m.expr})")

    /** The upper-left 3x3 part: rotation and scale without translation. */
    fun castMat3() = Mat3(builder, "mat3($expr)")
}
