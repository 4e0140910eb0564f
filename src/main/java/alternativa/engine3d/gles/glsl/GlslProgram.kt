/*
 * Wraps one GL shader program built from a vertex and a fragment source. create compiles both
 * shaders, attaches and links them, then detaches and deletes the shader objects and records every
 * active attribute and uniform location by name. A failed compile or link throws with the GL info
 * log. The location maps and maxBuffers are filled only by create, so they stay empty and
 * programName stays -1 until it runs; dispose deletes the program. Both lookup passes borrow the
 * companion's shared paramArray as scratch space.
 */
package alternativa.engine3d.gles.glsl

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

import android.opengl.GLES20

class GlslProgram : GLResource {

    val vertexSource: String
    val fragmentSource: String
    var maxBuffers: Int = 0
        private set

    val attributeLocations = HashMap<String, Int>()
    val uniformLocations = HashMap<String, Int>()
    /**
     * Stays -1 until create stores the id from glCreateProgram; dispose passes whatever value is
     * here to glDeleteProgram.
     */
    var programName = -1

    override fun create() {
        programName = A3D.glCreateProgram()

        val vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER)
        val fragmentShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER)

        A3D.glAttachShader(programName, vertexShader)
        A3D.glAttachShader(programName, fragmentShader)

        A3D.glLinkProgram(programName)
        val linkStatus = A3D.getProgramLinkStatus(programName)
        if (linkStatus == 0) {
            val errorLog = A3D.glGetProgramInfoLog(programName)
            throw Exception("Program link error: $errorLog")
        }

        // Once linked, the program no longer needs the shader objects, so they are detached and
        // deleted only after a successful link.
        A3D.glDetachShader(programName, vertexShader)
        A3D.glDetachShader(programName, fragmentShader)
        A3D.glDeleteShader(vertexShader)
        A3D.glDeleteShader(fragmentShader)

        findAttributeLocations()
        findUniformLocations()
    }

    private fun compileShader(shaderSource: String, shaderType: Int): Int {
        val shader = A3D.glCreateShader(shaderType)
        A3D.glShaderSource(shader, shaderSource)
        A3D.glCompileShader(shader)
        val compileStatus = A3D.getShaderCompileStatus(shader)
        if (compileStatus == 0) {
            val errorLog = A3D.glGetShaderInfoLog(shader)
            A3D.glDeleteShader(shader)
            // The shader is deleted before throwing, and the message carries the type constant,
            // the info log and the full source.
            throw Exception("$shaderType shader compilation error: $errorLog\n$shaderSource")
        }
        return shader
    }

    private fun findAttributeLocations() {
        val params = paramArray.get()!!
        A3D.glGetProgramiv(programName, GLES20.GL_ACTIVE_ATTRIBUTES, params, 0)
        val numAttributes = params[0]
        for (i in 0 until numAttributes) {
            // This call writes the attribute's size into params[0] and its type into params[1];
            // the count was already copied to numAttributes, so the loop bound is unaffected.
            val name = GLES20.glGetActiveAttrib(programName, i, params, 0, params, 1)
            val location = A3D.glGetAttribLocation(programName, name)
            attributeLocations[name] = location
        }
        maxBuffers = numAttributes
    }

    private fun findUniformLocations() {
        val params = paramArray.get()!!
        A3D.glGetProgramiv(programName, GLES20.GL_ACTIVE_UNIFORMS, params, 0)
        val numUniforms = params[0]
        for (i in 0 until numUniforms) {
            val name = GLES20.glGetActiveUniform(programName, i, params, 0, params, 1)
            val location = A3D.glGetUniformLocation(programName, name)
            uniformLocations[name] = location
        }
    }

    override fun dispose() {
        A3D.glDeleteProgram(programName)
    }

    constructor(vertexSource: String, fragmentSource: String) {
        this.vertexSource = vertexSource
        this.fragmentSource = fragmentSource
    }

    companion object {
        @Deprecated("")
        val paramArray = A3D.ParamArray(2)
    }
}
