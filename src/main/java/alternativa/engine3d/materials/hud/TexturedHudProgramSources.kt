/*
 * Holds the single GLSL program for textured HUD quads, which get always returns. The fragment
 * shader divides rgb by alpha and turns texels with alpha 0 or below into transparent black. It
 * then scales alpha by the uniform, so texel (0.4, 0.2, 0, 0.5) with alpha 0.8 gives (0.8, 0.4, 0,
 * 0.4).
 */
package alternativa.engine3d.materials.hud

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TexturedHudProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 yOrientation;\nuniform vec2 size;\nuniform vec4 position;\nattribute vec2 uv;\nvarying vec2 vUV;\nvoid main(void) {\ngl_Position = position;\nvec2 shift  = vec2(0.0, size.y);\ngl_Position.xy = (gl_Position.xy + ((uv * size) - shift));\nvUV = uv;\nvUV.y = ((vUV.y * yOrientation.x) + yOrientation.y);\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\nvec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\ncolor = texture2D(texture, vUV);\ncolor.xyz = (color.xyz / color.w);\nif ((color.w <= transparent.w)) {\ncolor = transparent;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    );

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
