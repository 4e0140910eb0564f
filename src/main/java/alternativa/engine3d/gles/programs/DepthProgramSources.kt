/*
 * Holds one shader pair that only transforms positions by mvp and mirrors y; the fragment shader
 * is empty, so no color is written.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class DepthProgramSources constructor(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    SOURCE0(" uniform mat4 mvp;\n\t\t\t\tattribute vec3 vertex;\n\t\t\t\tvoid main() {\n\t\t\t\t\tgl_Position = mvp * vec4(vertex, 1.0);\n\t\t\t\t\tgl_Position.y *= -1.0;\n\t\t\t\t}\n\t\t\t",
            "void main() {}");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
