/*
 * Provides the GLSL sources for coloured 3D lines, returned by get as its single enum constant.
 * The fragment shader writes the interpolated vertex colour with alpha 1.
 */
package alternativa.tanks.engine3d

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class LineProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {

    /**
     * The vertex shader multiplies each vertex by mvp and then negates clip-space y, the same flip
     * that the 2D shader applies.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nattribute vec3 vertex;\nattribute vec3 color;\nvarying vec3 vColor;\nvoid main(void) {\nvColor = color;\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nvarying vec3 vColor;\nvoid main(void) {\nvec4 color  = vec4(vColor, 1.0);\ngl_FragColor = color;\n}");

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
