/*
 * Holds one shader pair that transforms position by mvp, negates y and fills every fragment with
 * the opaque color uniform.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class WireframeProgramSources constructor(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    /**
     * This attribute is named position rather than vertex, the name StandardMaterial binds, so
     * buffers must be set under position.
     */
    SOURCE0("uniform mat4 mvp;\n" +
            "\t\tattribute vec3 position;\n" +
            "\t\tvoid main() {\n" +
            "\t\t\tvec4 pos = mvp * vec4(position, 1.0);\n" +
            "\t\t\tpos.y = -pos.y;\n" +
            "\t\t\tgl_Position = pos;\n" +
            "\t\t}",
            "precision mediump float;\n" +
                    "\t\tuniform vec3 color;\n" +
                    "\t\tvoid main() {\n" +
                    "\t\t\tgl_FragColor = vec4(color, 1.0);\n" +
                    "\t\t}\n" +
                    "\t\t");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
