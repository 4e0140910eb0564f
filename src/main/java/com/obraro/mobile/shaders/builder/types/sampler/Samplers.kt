/*
 * Models GLSL samplers as expression text; an array of samplers hands out single samplers by
 * index.
 */
package com.obraro.mobile.shaders.builder.types.sampler

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.GLType
import com.obraro.mobile.shaders.builder.types.scalar.GLInt

class Sampler2D(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "sampler2D"
    override fun derive(expr: String) = Sampler2D(builder, expr)
}

/** An array of 2D samplers (declared with uniformArray), indexed in the shader. */
class Sampler2DArray(builder: ShaderBuilder, expr: String) : GLType(builder, expr) {
    override val typeName get() = "sampler2D"
    override fun derive(expr: String) = Sampler2DArray(builder, expr)

    /**
     * Builds an element expression such as "maps[i]" from the GLSL int index; the result is a
     * plain Sampler2D on the same builder.
     */
    operator fun get(index: GLInt) = Sampler2D(builder, "$expr[${index.expr}]")
}
