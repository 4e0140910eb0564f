/*
 * Models GLSL scalars as expression text. Float arithmetic wraps each operation in parentheses
 * through binary, so nested expressions keep the order they were built in. Comparisons turn floats
 * into GLBool conditions, which or and and combine. No call here writes to the builder; only the
 * resulting expression is used later.
 */
package com.obraro.mobile.shaders.builder.types.scalar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.GLType
import com.obraro.mobile.shaders.builder.types.binary
import com.obraro.mobile.shaders.builder.types.glsl
import com.obraro.mobile.shaders.builder.types.with
import com.obraro.mobile.shaders.builder.types.vec.GLVec

class GLFloat(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "float"
    override fun derive(expr: String) = GLFloat(builder, expr)

    operator fun plus(o: GLFloat) = binary("+", o)
    /**
     * A Kotlin Float is rendered by glsl through its toString, so x + 2f gives "(x + 2.0)".
     */
    operator fun plus(o: Float) = binary("+", o)
    /**
     * With the scalar on the left and a vector on the right, GLSL applies the float to each
     * component, so the result takes the vector's type through o.with, e.g. f * v3 is a Vec3 "(f *
     * v3)".
     */
    operator fun <V : GLVec<V>> plus(o: V): V = o.with("($expr + ${o.expr})")
    operator fun minus(o: GLFloat) = binary("-", o)
    operator fun minus(o: Float) = binary("-", o)
    operator fun <V : GLVec<V>> minus(o: V): V = o.with("($expr - ${o.expr})")
    operator fun times(o: GLFloat) = binary("*", o)
    operator fun times(o: Float) = binary("*", o)
    operator fun <V : GLVec<V>> times(o: V): V = o.with("($expr * ${o.expr})")
    operator fun div(o: GLFloat) = binary("/", o)
    operator fun div(o: Float) = binary("/", o)
    operator fun <V : GLVec<V>> div(o: V): V = o.with("($expr / ${o.expr})")
    operator fun unaryMinus() = GLFloat(builder, "-($expr)")

    /**
     * Takes Any and renders it with glsl: a GLType gives its expression, a Double becomes Float
     * text, anything else uses its toString.
     */
    infix fun lt(o: Any) = GLBool(builder, "($expr < ${glsl(o)})")
    infix fun gt(o: Any) = GLBool(builder, "($expr > ${glsl(o)})")
    infix fun lte(o: Any) = GLBool(builder, "($expr <= ${glsl(o)})")
    infix fun gte(o: Any) = GLBool(builder, "($expr >= ${glsl(o)})")

    fun clamp(minVal: Any, maxVal: Any) = GLFloat(builder, "clamp($expr, ${glsl(minVal)}, ${glsl(maxVal)})")
}

class GLInt(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "int"
    override fun derive(expr: String) = GLInt(builder, expr)
}

/** A condition, as If takes it. */
class GLBool(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "bool"
    override fun derive(expr: String) = GLBool(builder, expr)

    infix fun or(o: GLBool) = GLBool(builder, "($expr || ${o.expr})")
    infix fun and(o: GLBool) = GLBool(builder, "($expr && ${o.expr})")
}
