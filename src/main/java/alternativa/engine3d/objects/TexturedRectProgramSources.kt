/*
 * Holds four GLSL program pairs for TexturedRect, one for each combination of mirrorX and mirrorY,
 * and picks one by those flags. Each vertex shader turns the unit-square corner uv into pixels
 * through sizeInPixels and matrix, then into clip space through screenSize. The fragment shaders
 * are identical, and the variants differ only in how the texture-coordinate varying is set.
 */
package alternativa.engine3d.objects

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant supplies a vertex and a fragment source through the ShaderProgramSources
 * properties; TexturedRectMaterial hands the chosen constant to setProgram.
 */
enum class TexturedRectProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * Vertex stage example: with screenSize 800x600, a transformed point (400, 150) gives
     * normalized (0.5, 0.25) and devicePos (0, -0.5). The y flip then gives 0.5, because pixel y
     * grows downward while clip-space y grows upward. The fragment stage divides rgb by alpha and
     * replaces texels with alpha at or below zero by fully transparent black, so that division's
     * result is not used for them. Finally it scales alpha by the alpha uniform. SOURCE0 passes uv
     * through unchanged.
     */
    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform vec2 sizeInPixels;\u000auniform mat3 matrix;\u000auniform vec2 screenSize;\u000aattribute vec2 uv;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\u000avec3 pos  = vec3((uv * sizeInPixels), 1.0);\u000avec2 normalized  = ((matrix * pos).xy / screenSize);\u000avec2 devicePos  = ((normalized * 2.0) - one.xy);\u000adevicePos.y = -(devicePos.y);\u000avec4 p  = vec4(devicePos, 0.0, 1.0);\u000agl_Position = p;\u000avUV = uv;\u000a}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform sampler2D texture;\u000auniform float alpha;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 color ;\u000avec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\u000acolor = texture2D(texture, vUV);\u000acolor.xyz = (color.xyz / color.w);\u000aif ((color.w <= transparent.w)) {\u000acolor = transparent;\u000a}\u000acolor.w = (color.w * alpha);\u000agl_FragColor = color;\u000a}"
    ),

    /**
     * Same as SOURCE0 except that vUV.y = 1 - uv.y, which flips the texture vertically; it is
     * chosen when only mirrorY is set.
     */
    SOURCE1(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform vec2 sizeInPixels;\u000auniform mat3 matrix;\u000auniform vec2 screenSize;\u000aattribute vec2 uv;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\u000avec3 pos  = vec3((uv * sizeInPixels), 1.0);\u000avec2 normalized  = ((matrix * pos).xy / screenSize);\u000avec2 devicePos  = ((normalized * 2.0) - one.xy);\u000adevicePos.y = -(devicePos.y);\u000avec4 p  = vec4(devicePos, 0.0, 1.0);\u000agl_Position = p;\u000avUV.x = uv.x;\u000avUV.y = (1.0 - uv.y);\u000a}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform sampler2D texture;\u000auniform float alpha;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 color ;\u000avec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\u000acolor = texture2D(texture, vUV);\u000acolor.xyz = (color.xyz / color.w);\u000aif ((color.w <= transparent.w)) {\u000acolor = transparent;\u000a}\u000acolor.w = (color.w * alpha);\u000agl_FragColor = color;\u000a}"
    ),

    /**
     * Flips only the horizontal texture coordinate, vUV.x = 1 - uv.x; it is chosen when only
     * mirrorX is set.
     */
    SOURCE2(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform vec2 sizeInPixels;\u000auniform mat3 matrix;\u000auniform vec2 screenSize;\u000aattribute vec2 uv;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\u000avec3 pos  = vec3((uv * sizeInPixels), 1.0);\u000avec2 normalized  = ((matrix * pos).xy / screenSize);\u000avec2 devicePos  = ((normalized * 2.0) - one.xy);\u000adevicePos.y = -(devicePos.y);\u000avec4 p  = vec4(devicePos, 0.0, 1.0);\u000agl_Position = p;\u000avUV.x = (1.0 - uv.x);\u000avUV.y = uv.y;\u000a}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform sampler2D texture;\u000auniform float alpha;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 color ;\u000avec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\u000acolor = texture2D(texture, vUV);\u000acolor.xyz = (color.xyz / color.w);\u000aif ((color.w <= transparent.w)) {\u000acolor = transparent;\u000a}\u000acolor.w = (color.w * alpha);\u000agl_FragColor = color;\u000a}"
    ),

    /**
     * Flips both coordinates, so corner uv (0, 1) samples texture coordinate (1, 0); it is chosen
     * when both flags are set.
     */
    SOURCE3(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform vec2 sizeInPixels;\u000auniform mat3 matrix;\u000auniform vec2 screenSize;\u000aattribute vec2 uv;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\u000avec3 pos  = vec3((uv * sizeInPixels), 1.0);\u000avec2 normalized  = ((matrix * pos).xy / screenSize);\u000avec2 devicePos  = ((normalized * 2.0) - one.xy);\u000adevicePos.y = -(devicePos.y);\u000avec4 p  = vec4(devicePos, 0.0, 1.0);\u000agl_Position = p;\u000avUV.x = (1.0 - uv.x);\u000avUV.y = (1.0 - uv.y);\u000a}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\u000aprecision mediump float;\u000aprecision mediump int;\u000a#else\u000aprecision highp float;\u000aprecision highp int;\u000a#endif\u000auniform sampler2D texture;\u000auniform float alpha;\u000avarying vec2 vUV;\u000avoid main(void) {\u000avec4 color ;\u000avec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\u000acolor = texture2D(texture, vUV);\u000acolor.xyz = (color.xyz / color.w);\u000aif ((color.w <= transparent.w)) {\u000acolor = transparent;\u000a}\u000acolor.w = (color.w * alpha);\u000agl_FragColor = color;\u000a}"
    );

    companion object {

        /**
         * Maps the flags to variants: neither flag gives SOURCE0, mirrorY alone gives SOURCE1,
         * mirrorX alone gives SOURCE2 and both give SOURCE3. The four branches cover every
         * combination of the two flags.
         */
        operator fun get(mirrorX: Boolean, mirrorY: Boolean): ShaderProgramSources {
            return if (!mirrorX and !mirrorY) {
                SOURCE0
            } else if (!mirrorX and mirrorY) {
                SOURCE1
            } else if (mirrorX and !mirrorY) {
                SOURCE2
            } else if (mirrorX and mirrorY) {
                SOURCE3
            } else {
                throw IllegalArgumentException()
            }
        }
    }
}
