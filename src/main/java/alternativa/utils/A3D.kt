/*
 * Wraps the OpenGL ES calls the engine makes. Most functions pass their arguments unchanged to
 * GLES20, and a few to GLES30. The gen, delete and status functions hide GL's array-and-offset
 * style behind a one-element array kept per thread, so each of them returns or takes a single int.
 * Every call needs a current GL context on the calling thread, as GL itself does.
 */
package alternativa.utils

import android.opengl.GLES20
import android.opengl.GLES30
import java.nio.Buffer

/**
 * The engine's single entry to OpenGL ES: thin calls to GLES20/GLES30, with the gen/delete and
 * status queries that take arrays there returning plain values here.
 */
object A3D {
    /** A per-thread scratch array of GL query results. */
    class ParamArray(private val size: Int) : ThreadLocal<IntArray>() {
        /**
         * Each thread gets its own array of size elements on its first get, so calls made on
         * different threads never share the scratch.
         */
        override fun initialValue() = IntArray(size)
    }

    /**
     * One element is enough, since every gen, delete and status call below passes a count of 1 or
     * reads a single value.
     */
    private val scratch = ParamArray(1)

    /**
     * Runs a GL call that writes its result into element 0 and returns that element. For example,
     * genTexture returns the new texture name.
     */
    private inline fun gen(block: (IntArray) -> Unit): Int {
        val params = scratch.get()!!
        // Reset first, so a call that writes nothing yields 0 rather than the previous call's
        // result.
        params[0] = 0
        block(params)
        return params[0]
    }

    /**
     * Puts the single name in element 0, from which the GL delete call reads it with a count of 1.
     */
    private inline fun delete(name: Int, block: (IntArray) -> Unit) {
        val params = scratch.get()!!
        params[0] = name
        block(params)
    }

    /**
     * Each gen function yields one new object name, and each delete function frees the one name it
     * is given.
     */
    fun genBuffer() = gen { GLES20.glGenBuffers(1, it, 0) }
    fun genTexture() = gen { GLES20.glGenTextures(1, it, 0) }
    fun genFramebuffer() = gen { GLES20.glGenFramebuffers(1, it, 0) }
    fun genRenderbuffer() = gen { GLES20.glGenRenderbuffers(1, it, 0) }
    /**
     * Vertex array objects, like glBlitFramebuffer, are GLES30 calls and so need an OpenGL ES 3.0
     * context.
     */
    fun genVertexArray() = gen { GLES30.glGenVertexArrays(1, it, 0) }
    fun deleteBuffer(buffer: Int) = delete(buffer) { GLES20.glDeleteBuffers(1, it, 0) }
    fun deleteTexture(texture: Int) = delete(texture) { GLES20.glDeleteTextures(1, it, 0) }
    fun deleteFramebuffer(buffer: Int) = delete(buffer) { GLES20.glDeleteFramebuffers(1, it, 0) }
    fun deleteRenderbuffer(buffer: Int) = delete(buffer) { GLES20.glDeleteRenderbuffers(1, it, 0) }
    fun deleteVertexArray(index: Int) = delete(index) { GLES30.glDeleteVertexArrays(1, it, 0) }

    /**
     * Returns GL_TRUE (1) when compiling or linking succeeded and GL_FALSE (0) otherwise. On 0,
     * the info log functions below give the reason.
     */
    fun getShaderCompileStatus(shader: Int) = gen { GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, it, 0) }
    fun getProgramLinkStatus(program: Int) = gen { GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, it, 0) }

    fun glActiveTexture(texture: Int) = GLES20.glActiveTexture(texture)
    fun glAttachShader(program: Int, shader: Int) = GLES20.glAttachShader(program, shader)
    fun glDetachShader(program: Int, shader: Int) = GLES20.glDetachShader(program, shader)
    fun glBindBuffer(target: Int, buffer: Int) = GLES20.glBindBuffer(target, buffer)
    fun glBindFramebuffer(target: Int, framebuffer: Int) = GLES20.glBindFramebuffer(target, framebuffer)
    fun glBindRenderbuffer(target: Int, renderbuffer: Int) = GLES20.glBindRenderbuffer(target, renderbuffer)
    fun glBindTexture(target: Int, texture: Int) = GLES20.glBindTexture(target, texture)
    fun glBindVertexArray(array: Int) = GLES30.glBindVertexArray(array)
    fun glBlendFunc(sfactor: Int, dfactor: Int) = GLES20.glBlendFunc(sfactor, dfactor)
    fun glBlitFramebuffer(srcX0: Int, srcY0: Int, srcX1: Int, srcY1: Int, dstX0: Int, dstY0: Int, dstX1: Int, dstY1: Int, mask: Int, filter: Int) =
        GLES30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter)
    /**
     * data may be null, which only allocates size bytes for the bound buffer.
     */
    fun glBufferData(target: Int, size: Int, data: Buffer?, usage: Int) = GLES20.glBufferData(target, size, data, usage)
    fun glClear(mask: Int) = GLES20.glClear(mask)
    fun glClearColor(red: Float, green: Float, blue: Float, alpha: Float) = GLES20.glClearColor(red, green, blue, alpha)
    fun glClearDepthf(depth: Float) = GLES20.glClearDepthf(depth)
    fun glClearStencil(s: Int) = GLES20.glClearStencil(s)
    fun glColorMask(red: Boolean, green: Boolean, blue: Boolean, alpha: Boolean) = GLES20.glColorMask(red, green, blue, alpha)
    fun glCompileShader(shader: Int) = GLES20.glCompileShader(shader)
    fun glCompressedTexImage2D(target: Int, level: Int, internalformat: Int, width: Int, height: Int, border: Int, imageSize: Int, data: Buffer) =
        GLES20.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data)
    fun glCreateProgram() = GLES20.glCreateProgram()
    fun glCreateShader(type: Int) = GLES20.glCreateShader(type)
    fun glCullFace(mode: Int) = GLES20.glCullFace(mode)
    fun glDeleteProgram(program: Int) = GLES20.glDeleteProgram(program)
    fun glDeleteShader(shader: Int) = GLES20.glDeleteShader(shader)
    fun glDepthMask(flag: Boolean) = GLES20.glDepthMask(flag)
    /**
     * Keeps the desktop name but forwards to glDepthRangef, the float form that OpenGL ES
     * provides.
     */
    fun glDepthRange(zNear: Float, zFar: Float) = GLES20.glDepthRangef(zNear, zFar)
    fun glDisable(cap: Int) = GLES20.glDisable(cap)
    fun glEnable(cap: Int) = GLES20.glEnable(cap)
    fun glDisableVertexAttribArray(index: Int) = GLES20.glDisableVertexAttribArray(index)
    fun glEnableVertexAttribArray(index: Int) = GLES20.glEnableVertexAttribArray(index)
    /**
     * offset is a byte offset into the buffer bound to GL_ELEMENT_ARRAY_BUFFER, so that buffer
     * must be bound before drawing.
     */
    fun glDrawElements(mode: Int, count: Int, type: Int, offset: Int) = GLES20.glDrawElements(mode, count, type, offset)
    fun glFramebufferRenderbuffer(target: Int, attachment: Int, renderbuffertarget: Int, renderbuffer: Int) =
        GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer)
    fun glFramebufferTexture2D(target: Int, attachment: Int, textarget: Int, texture: Int, level: Int) =
        GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level)
    fun glGenerateMipmap(target: Int) = GLES20.glGenerateMipmap(target)
    fun glGetAttribLocation(program: Int, name: String) = GLES20.glGetAttribLocation(program, name)
    fun glGetUniformLocation(program: Int, name: String) = GLES20.glGetUniformLocation(program, name)
    /**
     * Unlike getProgramLinkStatus, this takes the caller's own array and offset, for any parameter
     * name.
     */
    fun glGetProgramiv(program: Int, pname: Int, params: IntArray, offset: Int) = GLES20.glGetProgramiv(program, pname, params, offset)
    fun glGetProgramInfoLog(program: Int): String = GLES20.glGetProgramInfoLog(program)
    fun glGetShaderInfoLog(shader: Int): String = GLES20.glGetShaderInfoLog(shader)
    fun glLineWidth(width: Float) = GLES20.glLineWidth(width)
    fun glLinkProgram(program: Int) = GLES20.glLinkProgram(program)
    fun glRenderbufferStorage(target: Int, internalformat: Int, width: Int, height: Int) =
        GLES20.glRenderbufferStorage(target, internalformat, width, height)
    fun glShaderSource(shader: Int, string: String) = GLES20.glShaderSource(shader, string)
    fun glStencilFunc(func: Int, ref: Int, mask: Int) = GLES20.glStencilFunc(func, ref, mask)
    fun glStencilMask(mask: Int) = GLES20.glStencilMask(mask)
    fun glStencilOp(fail: Int, zfail: Int, zpass: Int) = GLES20.glStencilOp(fail, zfail, zpass)
    /**
     * pixels may be null, which allocates the texture level without filling it.
     */
    fun glTexImage2D(target: Int, level: Int, internalformat: Int, width: Int, height: Int, border: Int, format: Int, type: Int, pixels: Buffer?) =
        GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels)
    fun glTexParameteri(target: Int, pname: Int, param: Int) = GLES20.glTexParameteri(target, pname, param)
    fun glUniform1f(location: Int, x: Float) = GLES20.glUniform1f(location, x)
    fun glUniform1i(location: Int, x: Int) = GLES20.glUniform1i(location, x)
    fun glUniform2f(location: Int, x: Float, y: Float) = GLES20.glUniform2f(location, x, y)
    fun glUniform3f(location: Int, x: Float, y: Float, z: Float) = GLES20.glUniform3f(location, x, y, z)
    fun glUniform4f(location: Int, x: Float, y: Float, z: Float, w: Float) = GLES20.glUniform4f(location, x, y, z, w)
    /**
     * value holds count matrices starting at offset. In OpenGL ES 2.0, transpose must be false.
     */
    fun glUniformMatrix3fv(location: Int, count: Int, transpose: Boolean, value: FloatArray, offset: Int) =
        GLES20.glUniformMatrix3fv(location, count, transpose, value, offset)
    fun glUniformMatrix4fv(location: Int, count: Int, transpose: Boolean, value: FloatArray, offset: Int) =
        GLES20.glUniformMatrix4fv(location, count, transpose, value, offset)
    fun glUseProgram(program: Int) = GLES20.glUseProgram(program)
    /**
     * offset is a byte offset into the buffer bound to GL_ARRAY_BUFFER, so bind it before this
     * call.
     */
    fun glVertexAttribPointer(index: Int, size: Int, type: Int, normalized: Boolean, stride: Int, offset: Int) =
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset)
    fun glViewport(x: Int, y: Int, width: Int, height: Int) = GLES20.glViewport(x, y, width, height)
}
