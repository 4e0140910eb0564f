/*
 * Holds one GLSL ES 3.00 shader pair that writes depth linearly between the near and far uniforms
 * in place of the rasterized depth.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class LinearDepthProgramSources constructor(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    /**
     * Clip-space z is clamped to [near, far] and mapped to [0, 1]; near=1, far=101 and z=51 give
     * 0.5, and near must differ from far.
     */
    SOURCE0(" #version 300 es\n\t\t\t\tuniform mat4 mvp;\n\t\t\t\tuniform float near;\n\t\t\t\tuniform float far;\n\t\t\t\tout highp float vZ;\n\t\t\t\tin vec3 vertex;\n\t\t\t\tvoid main() {\n\t\t\t\t\tgl_Position = mvp * vec4(vertex, 1.0);\n\t\t\t\t\tgl_Position.y *= -1.0;\n\t\t\t\t\tvZ = (clamp(gl_Position.z, near, far) - near) / (far - near);\n\t\t\t\t}\n\t\t\t",
            " #version 300 es\n\t\t\t\tin highp float vZ;\n\t\t\t\tvoid main() {\n\t\t\t\t\tgl_FragDepth = vZ;\n\t\t\t\t}\n\t\t\t");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
