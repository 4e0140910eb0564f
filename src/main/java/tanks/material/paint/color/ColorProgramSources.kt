/*
 * Holds the single shader pair for flat colored geometry.
 */
package tanks.material.paint.color

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ColorProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * The vertex stage uses only positions and the mvp matrix and flips y, and the fragment stage
     * outputs solidColor with alpha, so no uv attribute or sampler is needed.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nattribute vec3 vertex;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", 
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 solidColor;\nuniform float alpha;\nvoid main(void) {\nvec4 color  = vec4(solidColor, alpha);\ngl_FragColor = color;\n}");

    companion object {
        /**
         * Returns SOURCE0 whatever the material flags are.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }
}
