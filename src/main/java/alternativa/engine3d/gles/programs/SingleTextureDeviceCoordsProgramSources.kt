/*
 * Holds one shader pair that draws a texture at positions already in device coordinates: pos goes
 * straight to gl_Position with z 0 and w 1, with no mvp and no y flip.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SingleTextureDeviceCoordsProgramSources constructor(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    /**
     * For example, pos (-1,-1) lands at the viewport's lower-left corner.
     */
    SOURCE0("attribute vec2 pos;\n\t\t\t\t  attribute vec2 uv;\n\t\t\t\t  varying vec2 vUV;\n\t\t\t\t  void main() {\n\t\t\t\t  \t  vUV = uv;\n\t\t\t\t  \t  gl_Position = vec4(pos, 0.0, 1.0);\n\t\t\t\t  }",
            "  precision mediump float;\n\t\t\t\t\tuniform sampler2D texture;\n\t\t\t\t\tvarying vec2 vUV;\n\t\t\t\t\tvoid main() {\n\t\t\t\t\t\tgl_FragColor = texture2D(texture, vUV);\n\t\t\t\t\t}\n\t\t\t\t\t");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
