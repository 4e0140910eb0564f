/*
 * Holds GLSL vertex and fragment source pairs for every combination of three rendering options and
 * maps the option flags to the matching pair. All eight vertex shaders are identical: they compute
 * texture coordinates from a per-vertex atlas transform and expand each vertex into a quad corner
 * spread along the camera's right and up axes, collapsing it when the vertex lies within
 * hidingRadius of cameraPosition. The fragment shaders differ only in whether alpha comes from a
 * separate opacity map, whether texels below alphaTestThreshold are discarded, and whether RGB is
 * scaled and offset by colorMultiplier and colorOffset. The material passes its flags to get and
 * binds the entry it returns.
 */
package tanks.material.paint.composedSprite

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each entry implements ShaderProgramSources by exposing its vertex and fragment strings as
 * constructor properties; the ordinal equals hasAlphaMap*4 + useColorTransform*2 + alphaTest,
 * counting true as 1, so reordering entries breaks that correspondence with get.
 */
enum class ComposedSpriteProgramSources(
        override val vertex: String,
        override val fragment: String
) : ShaderProgramSources {
    /**
     * Base variant: a plain texture sample whose alpha is scaled by the alpha uniform. The shared
     * vertex shader reads uvTransform as (u offset, u scale, v offset, v scale) and flips V; for
     * uvTransform (0.25, 0.5, 0, 0.5) and uv (1, 1), vUV is (0.75, 0.5). The precision preamble
     * selects highp only when GL_FRAGMENT_PRECISION_HIGH is defined, otherwise mediump.
     */
    SOURCE0(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Adds the alpha test: a texel whose sampled alpha is below alphaTestThreshold is discarded
     * before the alpha uniform is applied, so fading does not change which texels pass; sampled
     * 0.6 with threshold 0.5 and alpha 0.3 survives and outputs 0.18. In the shared vertex shader
     * the corner offset is size.x*(uv.x-0.5) across and size.y*(uv.y-1+originY) up, so originY
     * sets the anchor height: with size (2, 4) and originY 0.25, corner uv (1, 0) moves by (1, -3)
     * and corner (1, 1) by (1, 1).
     */
    SOURCE1(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Adds the color transform: RGB becomes color*colorMultiplier + colorOffset per channel,
     * leaving alpha to the alpha uniform. In the vertex shader step(hidingRadius, distance) is 1
     * when the vertex is at least hidingRadius from cameraPosition and 0 when nearer, so a near
     * sprite's corners all collapse onto vertex and the quad has zero area. gl_Position.y is
     * negated after the mvp multiply, mirroring the output vertically.
     */
    SOURCE2(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorMultiplier;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Alpha test plus color transform; the discard runs first, so the test sees the sampled alpha
     * and discarded texels skip the transform entirely.
     */
    SOURCE3(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorMultiplier;\nuniform float alphaTestThreshold;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Alpha map without test or transform: RGB comes from texture and alpha from the red channel
     * of texture_opacity, both sampled at the same vUV, so the two textures must share one atlas
     * layout.
     */
    SOURCE4(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Alpha map with alpha test; the threshold is compared against the opacity map's red channel,
     * not against the main texture's alpha.
     */
    SOURCE5(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Alpha map with color transform; the opacity value becomes alpha and only the RGB from
     * texture is scaled and offset.
     */
    SOURCE6(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorMultiplier;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * All three options: RGB from texture, alpha from texture_opacity, discard below
     * alphaTestThreshold, then the color transform and finally the alpha uniform.
     */
    SOURCE7(
            vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform vec3 cameraPosition;\nuniform vec3 cameraRight;\nuniform float hidingRadius;\nattribute vec2 uv;\nattribute float originY;\nattribute vec2 size;\nattribute vec3 vertex;\nattribute vec4 uvTransform;\nvarying vec2 vUV;\nvoid main(void) {\nvUV.x = (uvTransform.x + (uv.x * uvTransform.y));\nvUV.y = (1.0 - (uvTransform.z + (uv.y * uvTransform.w)));\nvec2 origin  = vec2(0.5, (1.0 - originY));\nvec3 offset  = vec3((size.x * ((uv.x - 1.0) + origin.x)), (size.y * (uv.y - origin.y)), 0.0);\nvec4 pos  = vec4(((vertex + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.x) * cameraRight)) + ((step(hidingRadius, distance(vertex, cameraPosition)) * offset.y) * cameraUp)), 1.0);\nvec4 glPosition  = vec4((mvp * pos));\ngl_Position = glPosition;\ngl_Position.y = -(gl_Position.y);\n}",
            fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorMultiplier;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    ;

    /**
     * Resolves a variant from flags; declared as operator get, it also allows indexing syntax such
     * as ComposedSpriteProgramSources[a, b, c].
     */
    companion object {
        operator fun get(
            hasAlphaMap: Boolean,
            useColorTransform: Boolean,
            alphaTest: Boolean
        ): ShaderProgramSources {
            // Each branch tests all three flags with the non-short-circuit and, and together the
            // branches cover all eight combinations; for example no alpha map, color transform and
            // alpha test gives 0*4 + 1*2 + 1 = 3, which is SOURCE3.
            return when {
                !hasAlphaMap and !useColorTransform and !alphaTest -> SOURCE0
                !hasAlphaMap and !useColorTransform and alphaTest -> SOURCE1
                !hasAlphaMap and useColorTransform and !alphaTest -> SOURCE2
                !hasAlphaMap and useColorTransform and alphaTest -> SOURCE3
                // From here hasAlphaMap is true, selecting the variants that take alpha from
                // texture_opacity.
                hasAlphaMap and !useColorTransform and !alphaTest -> SOURCE4
                hasAlphaMap and !useColorTransform and alphaTest -> SOURCE5
                hasAlphaMap and useColorTransform and !alphaTest -> SOURCE6
                hasAlphaMap and useColorTransform and alphaTest -> SOURCE7
                else -> throw IllegalArgumentException()
            }
        }
    }
}
