/*
 * Provides the GLSL sources for drawing coloured 2D lines in pixel coordinates, exposed through a
 * single enum constant that get returns. The vertex shader passes colour through unchanged, and
 * the fragment shader outputs it with alpha 1.
 */
package alternativa.tanks.engine3d

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class Line2DProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {

    /**
     * Pixels map to clip space with y flipped: on an 800x600 viewport, (400,150) becomes (0,-0.5)
     * and then (0,0.5), which is above the centre.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 screenSize;\nattribute vec3 position;\nattribute vec3 color;\nvarying vec3 vColor;\nvoid main(void) {\nvec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\nvColor = color;\nvec2 normalizedPosition  = vec2((position.x / screenSize.x), (position.y / screenSize.y));\nvec2 devicePosition  = ((2.0 * normalizedPosition) - one.xy);\nvec4 r  = vec4(devicePosition.x, -(devicePosition.y), 0.0, 1.0);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nvarying vec3 vColor;\nvoid main(void) {\nvec4 color  = vec4(vColor, 1.0);\ngl_FragColor = color;\n}");

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
