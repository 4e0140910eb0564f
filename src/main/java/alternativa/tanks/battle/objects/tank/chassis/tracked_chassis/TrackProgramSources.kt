/*
 * Holds four GLSL vertex and fragment source pairs for tracks, one for each combination of alpha
 * map and color transform, and get returns the pair for a given combination. Each shader uses
 * highp precision when GL_FRAGMENT_PRECISION_HIGH is defined and mediump otherwise. All four
 * vertex shaders are the same: they transform the vertex by mvp, negate y in clip space, and pass
 * uv plus uvOffset to the fragment stage. Each fragment shader samples diffuseTexture at that
 * coordinate and writes the alpha uniform into the output's fourth component.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TrackProgramSources(
        override val vertex: String,
        override val fragment: String
) : ShaderProgramSources {

    /**
     * No alpha map and no color transform: rgb comes straight from diffuseTexture.
     */
    SOURCE0(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.w = alpha;\ngl_FragColor = color;\n}"
    ),
    /**
     * Color transform only: rgb is multiplied by colorMultiplier and then colorOffset is added, so
     * 0.5 times 0.8 plus 0.1 gives 0.5.
     */
    SOURCE1(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 colorMultiplier;\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = alpha;\ngl_FragColor = color;\n}"
    ),
    /**
     * Alpha map only: rgb comes from diffuseTexture, and diffuseTexture_opacity is sampled at the
     * same coordinate, with its red channel used to build the color vector.
     */
    SOURCE2(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.w = alpha;\ngl_FragColor = color;\n}"
    ),
    /**
     * Both flags set: the two-texture sampling of SOURCE2 followed by the multiply-add of SOURCE1.
     */
    SOURCE3("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
            "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 colorMultiplier;\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = alpha;\ngl_FragColor = color;\n}"
    );

    companion object {

        /**
         * hasAlphaMap comes first. false/false returns SOURCE0, false/true returns SOURCE1,
         * true/false returns SOURCE2, and true/true returns SOURCE3. TrackMaterial passes
         * texture.hasAlphaMap as the first argument.
         */
        operator fun get(hasAlphaMap: Boolean, useColorTransform: Boolean): ShaderProgramSources {
            if ((!hasAlphaMap) && (!useColorTransform)) {
                return SOURCE0
            } else if ((!hasAlphaMap) && useColorTransform) {
                return SOURCE1
            } else if (hasAlphaMap && (!useColorTransform)) {
                return SOURCE2
            } else if (hasAlphaMap && useColorTransform) {
                return SOURCE3
            } else {
                throw IllegalArgumentException()
            }
        }
    }
}
