/*
 * Models GLSL vectors as typed expression text. Arithmetic returns a new expression of the same
 * vector type through binary and with, and swizzle getters return narrower views without touching
 * the builder. Swizzle setters emit an assignment to the owning builder at once, so the order of
 * setter calls is the order of the emitted statements. Each subclass names itself as T, which the
 * casts in GLVec rely on.
 */
package com.obraro.mobile.shaders.builder.types.vec

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.GLType
import com.obraro.mobile.shaders.builder.types.binary
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.with

/**
 * A GLSL vector. Its components read as swizzles, and setting one emits an assignment to the
 * builder the vector belongs to.
 */
abstract class GLVec<T : GLVec<T>>(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    operator fun plus(o: T): T = op("+", o)
    operator fun plus(o: GLFloat): T = op("+", o)
    operator fun plus(o: Float): T = op("+", o)
    operator fun minus(o: T): T = op("-", o)
    operator fun minus(o: GLFloat): T = op("-", o)
    operator fun minus(o: Float): T = op("-", o)
    operator fun times(o: T): T = op("*", o)
    operator fun times(o: GLFloat): T = op("*", o)
    operator fun times(o: Float): T = op("*", o)
    operator fun div(o: T): T = op("/", o)
    operator fun div(o: GLFloat): T = op("/", o)
    operator fun div(o: Float): T = op("/", o)
    /**
     * The cast to T holds because every subclass in this file passes itself as the type argument,
     * as Vec2 does with GLVec<Vec2>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun op(operator: String, o: Any): T = (this as T).binary(operator, o)
    @Suppress("UNCHECKED_CAST")
    operator fun unaryMinus(): T = (this as T).with("-($expr)")

    protected fun float(component: String) = GLFloat(builder, "$expr.$component")
    protected fun vec2(components: String) = Vec2(builder, "$expr.$components")
    protected fun vec3(components: String) = Vec3(builder, "$expr.$components")
    /**
     * Passes "expr.components" and the value to builder.assign, so expr must be assignable in
     * GLSL, such as a declared variable, not a computed "(a + b)".
     */
    protected fun set(components: String, value: Any) = builder.assign("$expr.$components", value)

    /**
     * x and y sit on the base class because every vector type here has them; z, w and the wider
     * swizzles are added only on the sizes that have them.
     */
    var x: GLFloat
        get() = float("x")
        set(value) = set("x", value)
    var y: GLFloat
        get() = float("y")
        set(value) = set("y", value)
}

class Vec2(builder: ShaderBuilder, expr: String) : GLVec<Vec2>(builder, expr) {
    override val typeName get() = "vec2"
    override fun derive(expr: String) = Vec2(builder, expr)

    var xy: Vec2
        get() = vec2("xy")
        set(value) = set("xy", value)
}

class Vec3(builder: ShaderBuilder, expr: String) : GLVec<Vec3>(builder, expr) {
    override val typeName get() = "vec3"
    override fun derive(expr: String) = Vec3(builder, expr)

    var z: GLFloat
        get() = float("z")
        set(value) = set("z", value)
    var xy: Vec2
        get() = vec2("xy")
        set(value) = set("xy", value)
    var xyz: Vec3
        get() = vec3("xyz")
        set(value) = set("xyz", value)
}

class Vec4(builder: ShaderBuilder, expr: String) : GLVec<Vec4>(builder, expr) {
    override val typeName get() = "vec4"
    override fun derive(expr: String) = Vec4(builder, expr)

    var z: GLFloat
        get() = float("z")
        set(value) = set("z", value)
    var w: GLFloat
        get() = float("w")
        set(value) = set("w", value)
    /**
     * Reads and writes the same component as w, under its colour name.
     */
    var a: GLFloat
        get() = float("a")
        set(value) = set("a", value)
    var xy: Vec2
        get() = vec2("xy")
        set(value) = set("xy", value)
    var zw: Vec2
        get() = vec2("zw")
        set(value) = set("zw", value)
    var xyz: Vec3
        get() = vec3("xyz")
        set(value) = set("xyz", value)
}

/**
 * Lets a Kotlin Float stand on the left, so 0.5f * v builds "(0.5 * v)" with v's vector type.
 */
operator fun <T : GLVec<T>> Float.times(v: T): T = v.with("($this * ${v.expr})")
