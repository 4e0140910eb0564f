/*
 * Supplies the GLSL sources for the outline program as an enum with a single entry, which get
 * always returns. The vertex shader transforms each position by mvp and negates clip-space y,
 * which flips the image vertically. The fragment shader fills every pixel with solidColor at the
 * given alpha.
 */
package tanks.material.paint.outline

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class OutlineProgramSources(override val vertex: String, override val fragment: String) :
    ShaderProgramSources {
    /**
     * Both shaders use high precision when GL_FRAGMENT_PRECISION_HIGH is defined and fall back to
     * medium precision otherwise.
     */
    SOURCE0(
        vertex = """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec3 vertex;
            void main(void) {
            vec4 pos  = vec4(vertex, 1.0);
            pos = (mvp * pos);
            vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
            gl_Position = r;
            }
        """.trimIndent(),
        fragment = """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform vec3 solidColor;
            uniform float alpha;
            void main(void) {
            vec4 color  = vec4(solidColor, alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    );

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
