/*
 * Builds a vertex shader that maps pixel-space 2D line vertices into clip space using the screen
 * size uniform and passes each vertex color on to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.line

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.times

class Line2DVertexShader : ShaderBuilder() {

    private val screenSize by uniform(::Vec2)

    private val position by attribute(::Vec3)
    private val color by attribute(::Vec3)
    private var vColor by varying(::Vec3)

    init {
        vColor = color
        // Pixel coordinates -> [0, 1] -> [-1, 1], with the Y axis flipped
        val normalizedPosition by vec2(position.x / screenSize.x, position.y / screenSize.y)
        val devicePosition by vec2(2.0f * normalizedPosition - one.xy)
        // With z at 0 and w at 1, the perspective divide leaves x and y unchanged.
        val r by vec4(devicePosition.x, -devicePosition.y, 0.0f, 1.0f)
        gl_Position = r
    }
}
