/*
 * Holds the two GLSL program variants for the progress sprite. One reads alpha from the color
 * texture and the other reads it from separate opacity textures. Both share a vertex shader that
 * builds a camera-facing quad. Both fragment shaders swap in the fill texture inside a central
 * disc, above a line driven by progress.
 */
package alternativa.tanks.models.domination.hud.plane

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ProgressPlaneProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * The vertex shader computes offset = size * (uv - origin) * perspectiveScale, rotates it by
     * rotation, lays it along cameraRight and minus cameraUp, projects it by mvp, and finally
     * negates y. The fragment shader computes border = (1 - progress) * 0.4 + 0.3, so progress 0
     * gives 0.7, 0.5 gives 0.5 and 1 gives 0.3. A texel within 0.2 of the UV center and with v
     * above border uses fillTexture, so the disc, spanning v 0.3 to 0.7, fills from high v as
     * progress grows.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform float alpha;\nuniform sampler2D fillTexture;\nuniform float progress;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\nvec2 bounds  = vec2(0.3, 0.7);\nfloat border ;\nborder = (((1.0 - progress) * (bounds.y - bounds.x)) + bounds.x);\nvec2 halfVec  = vec2(0.5, 0.5);\nfloat fillRadius  = 0.2;\nfloat distance ;\ndistance = length((vUV - halfVec));\nif (((distance < fillRadius) && (vUV.y > border))) {\ncolor = texture2D(fillTexture, vUV);\n}\nelse {\ncolor = texture2D(texture, vUV);\n}\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * The vertex shader is the same. The fragment shader builds each color from the rgb of texture
     * or fillTexture and the red channel of its matching _opacity sampler. Texels with alpha below
     * alphaTestThreshold are discarded, and the rest have alpha multiplied by alpha, as in
     * SOURCE0.
     */
    SOURCE1("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nuniform sampler2D fillTexture;\nuniform sampler2D fillTexture_opacity;\nuniform float progress;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\nvec2 bounds  = vec2(0.3, 0.7);\nfloat border ;\nborder = (((1.0 - progress) * (bounds.y - bounds.x)) + bounds.x);\nvec2 halfVec  = vec2(0.5, 0.5);\nfloat fillRadius  = 0.2;\nfloat distance ;\ndistance = length((vUV - halfVec));\nif (((distance < fillRadius) && (vUV.y > border))) {\ncolor = vec4(texture2D(fillTexture, vUV).xyz, texture2D(fillTexture_opacity, vUV).x);\n}\nelse {\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\n}\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}");

    companion object {
        /**
         * false selects SOURCE0, with alpha in the color texture; true selects SOURCE1, with
         * separate opacity samplers.
         */
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources {
            return when {
                !hasAlphaMap -> SOURCE0
                !hasAlphaMap -> throw IllegalArgumentException()
                else -> SOURCE1
            }
        }
    }
}
