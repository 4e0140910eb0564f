package com.obraro.mobile.shaders.builder.types

import com.obraro.mobile.shaders.builder.ShaderBuilder

/**
 * A GLSL value: the expression text that stands for it and the builder its assignments go to.
 */
abstract class GLType(val builder: ShaderBuilder, val expr: String) {
    abstract val typeName: String

    /** The same GLSL type with another expression. */
    abstract fun derive(expr: String): GLType

    override fun toString() = expr
}

/** GLSL text of a value: a Kotlin number as a float or int literal, a GLSL value as its expression. */
fun glsl(value: Any): String = when (value) {
    is GLType -> value.expr
    is Double -> value.toFloat().toString()
    else -> value.toString()
}

@Suppress("UNCHECKED_CAST")
fun <T : GLType> T.with(expr: String): T = derive(expr) as T

fun <T : GLType> T.binary(op: String, other: Any): T = with("($expr $op ${glsl(other)})")
