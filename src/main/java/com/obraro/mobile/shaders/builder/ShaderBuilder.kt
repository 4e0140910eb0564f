package com.obraro.mobile.shaders.builder

import com.obraro.mobile.shaders.builder.types.GLType
import com.obraro.mobile.shaders.builder.types.glsl
import com.obraro.mobile.shaders.builder.types.mat.Mat3
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLBool
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.scalar.GLInt
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.with
import com.obraro.mobile.shaders.sources.ShaderSourceProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Builds the GLSL ES source of one shader stage from Kotlin code. A delegated property's name,
 * local ones included, becomes the variable's name. uniform, attribute and varying declarations
 * are written only once the shader reads or writes them; a local variable is declared where it is
 * delegated, unless the shader never uses it, and every assignment to a variable or a swizzle adds
 * a statement to main().
 */
open class ShaderBuilder : ShaderSourceProvider {
    private val uniforms = LinkedHashMap<String, String>()
    private val attributes = LinkedHashMap<String, String>()
    private val varyings = LinkedHashMap<String, String>()
    private val statements = ArrayList<Any>()
    /** one and zero once used here: declared at the top of main(). */
    private val constants = LinkedHashSet<String>()

    /** one and zero as an appended component already declared them in main(). */
    private val inlineConstants = HashSet<String>()

    override val source: String
        get() = buildString {
            append(PRECISION_HEADER)
            for (line in uniforms.values + attributes.values + varyings.values) append(line).append('\n')
            append("void main(void) {\n")
            for (line in body()) append(line).append('\n')
            append('}')
        }

    /** A local variable's declaration, written only if the variable is used. */
    private class LocalDeclaration(private val text: String) {
        var used = false

        override fun toString() = text
    }

    private fun body(declared: Set<String> = emptySet()): List<String> {
        val lines = ArrayList<String>()
        for (name in constants) {
            if (name !in declared) lines.add("vec4 $name  = ${CONSTANTS.getValue(name)};")
        }
        for (statement in statements) {
            if (statement !is LocalDeclaration || statement.used) lines.add(statement.toString())
        }
        return lines
    }

    fun emit(statement: String) {
        statements.add(statement)
    }

    fun assign(target: String, value: Any) = emit("$target = ${glsl(value)};")

    /** Adds a component's declarations and, at this point of main(), its statements. */
    fun appendBuilderComponent(part: ShaderBuilderComponent) {
        val component: ShaderBuilder = part
        for ((name, line) in component.uniforms) uniforms.putIfAbsent(name, line)
        for ((name, line) in component.attributes) attributes.putIfAbsent(name, line)
        for ((name, line) in component.varyings) varyings.putIfAbsent(name, line)
        // A constant main() declares already is not declared again.
        val declared = component.constants.filter { it in constants || it in inlineConstants }.toSet()
        statements.addAll(component.body(declared))
        inlineConstants.addAll(component.constants - declared)
        component.statements.clear()
        component.constants.clear()
    }

    /** A uniform, attribute or varying, declared on first use under the property's name. */
    inner class Declaration<T : GLType>(
        private val declarations: MutableMap<String, String>,
        private val qualifier: String,
        private val factory: (ShaderBuilder, String) -> T,
        private val arraySize: Int = -1
    ) {
        operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> {
            val name = property.name
            val value = factory(this@ShaderBuilder, name)
            val line = "$qualifier ${value.typeName} $name${if (arraySize >= 0) "[$arraySize]" else ""};"
            return object : ReadWriteProperty<Any?, T> {
                override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                    declarations.putIfAbsent(name, line)
                    return value
                }

                override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                    declarations.putIfAbsent(name, line)
                    assign(name, value)
                }
            }
        }
    }

    /** A local variable of main(), declared (with its initial value, if given) where it is delegated. */
    inner class LocalVariable<T : GLType>(private val factory: (ShaderBuilder, String) -> T, private val init: String?) {
        operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> {
            val name = property.name
            val value = factory(this@ShaderBuilder, name)
            val declaration = LocalDeclaration("${value.typeName} $name ${if (init != null) " = $init" else ""};")
            statements.add(declaration)
            return object : ReadWriteProperty<Any?, T> {
                override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                    declaration.used = true
                    return value
                }

                override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                    declaration.used = true
                    assign(name, value)
                }
            }
        }
    }

    fun <T : GLType> uniform(factory: (ShaderBuilder, String) -> T) = Declaration(uniforms, "uniform", factory)
    fun <T : GLType> uniformArray(size: Int, factory: (ShaderBuilder, String) -> T) = Declaration(uniforms, "uniform", factory, size)
    fun <T : GLType> attribute(factory: (ShaderBuilder, String) -> T) = Declaration(attributes, "attribute", factory)
    fun <T : GLType> varying(factory: (ShaderBuilder, String) -> T) = Declaration(varyings, "varying", factory)
    @JvmName("uniformOf")
    fun <T : GLType> ((ShaderBuilder, String) -> T).uniform() = uniform(this)
    @JvmName("varyingOf")
    fun <T : GLType> ((ShaderBuilder, String) -> T).varying() = varying(this)
    fun sampler() = uniform(::Sampler2D)

    private fun constructor(type: String, args: Array<out Any>) =
        if (args.isEmpty()) null else args.joinToString(", ", "$type(", ")") { glsl(it) }

    fun vec2(vararg args: Any) = LocalVariable(::Vec2, constructor("vec2", args))
    fun vec3(vararg args: Any) = LocalVariable(::Vec3, constructor("vec3", args))
    fun vec4(vararg args: Any) = LocalVariable(::Vec4, constructor("vec4", args))
    fun float(init: Any? = null) = LocalVariable(::GLFloat, init?.let { glsl(it) })
    fun float_(init: Any? = null) = float(init)
    fun GLFloat.float() = float(this)
    fun intVal(init: Any? = null) = LocalVariable(::GLInt, init?.let { glsl(it) })
    fun int_(value: Any) = GLInt(this, "int(${glsl(value)})")

    private fun constant(name: String): Vec4 {
        if (name !in inlineConstants) constants.add(name)
        return Vec4(this, name)
    }

    /** vec4(1.0), declared at the top of main() once used. */
    val one: Vec4 get() = constant("one")

    /** vec4(0.0), declared at the top of main() once used. */
    val zero: Vec4 get() = constant("zero")

    var gl_Position: Vec4
        get() = Vec4(this, "gl_Position")
        set(value) = assign("gl_Position", value)

    var gl_FragColor: Vec4
        get() = Vec4(this, "gl_FragColor")
        set(value) = assign("gl_FragColor", value)

    val gl_FragCoord: Vec4
        get() = Vec4(this, "gl_FragCoord")

    fun If(condition: GLBool, block: () -> Unit) {
        emit("if (${condition.expr}) {")
        block()
        emit("}")
    }

    fun Else(block: () -> Unit) {
        emit("else {")
        block()
        emit("}")
    }

    fun discard() = emit("discard;")

    private fun <T : GLType> call(like: T, name: String, vararg args: Any): T =
        like.with(args.joinToString(", ", "$name(", ")") { glsl(it) })

    private fun floatCall(name: String, vararg args: Any) = GLFloat(this, args.joinToString(", ", "$name(", ")") { glsl(it) })

    fun <T : GLType> clamp(x: T, minVal: Any, maxVal: Any): T = call(x, "clamp", x, minVal, maxVal)
    fun <T : GLType> min(x: T, y: Any): T = call(x, "min", x, y)
    fun <T : GLType> max(x: T, y: Any): T = call(x, "max", x, y)
    fun <T : GLType> mix(x: T, y: Any, a: Any): T = call(x, "mix", x, y, a)
    fun <T : GLType> step(edge: Any, x: T): T = call(x, "step", edge, x)
    fun <T : GLType> pow(x: T, y: Any): T = call(x, "pow", x, y)
    fun <T : GLType> fract(x: T): T = call(x, "fract", x)
    fun <T : GLType> abs(x: T): T = call(x, "abs", x)
    fun <T : GLType> sin(x: T): T = call(x, "sin", x)
    fun <T : GLType> cos(x: T): T = call(x, "cos", x)
    fun <T : GLType> atan(x: T): T = call(x, "atan", x)
    fun <T : GLType> normalize(x: T): T = call(x, "normalize", x)
    fun length(x: GLType) = floatCall("length", x)
    fun distance(x: GLType, y: GLType) = floatCall("distance", x, y)
    fun dot(x: GLType, y: GLType) = floatCall("dot", x, y)
    fun castMat3(m: Mat4) = Mat3(this, "mat3(${m.expr})")

    fun texture2D(sampler: Sampler2D, uv: Vec2) = Vec4(this, "texture2D(${sampler.expr}, ${uv.expr})")

    /** GLSL ES 1.00 has no shadow samplers: the depth map is read as a plain texture. */
    fun shadow2D(sampler: Sampler2D, uv: Vec2) = texture2D(sampler, uv)

    /** Colour from one texture and alpha from the red channel of its opacity texture. */
    fun texturesMerge(color: Sampler2D, opacity: Sampler2D, uv: Vec2) =
        Vec4(this, "vec4(${texture2D(color, uv).expr}.xyz, ${texture2D(opacity, uv).expr}.x)")

    operator fun <T : GLType> Float.plus(o: T): T = o.with("($this + ${o.expr})")
    operator fun <T : GLType> Float.minus(o: T): T = o.with("($this - ${o.expr})")
    operator fun <T : GLType> Float.times(o: T): T = o.with("($this * ${o.expr})")
    operator fun <T : GLType> Float.div(o: T): T = o.with("($this / ${o.expr})")

    companion object {
        private val CONSTANTS = mapOf("one" to "vec4(1.0, 1.0, 1.0, 1.0)", "zero" to "vec4(0.0, 0.0, 0.0, 0.0)")

        const val PRECISION_HEADER = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n" +
            "#else\nprecision highp float;\nprecision highp int;\n#endif\n"
    }
}
