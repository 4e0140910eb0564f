/*
 * Builds the matching vertex shader, which offsets position by uv scaled by size and maps uv into
 * a texture sub-rectangle for vUV.
 */
package com.obraro.mobile.shaders.sources.hud.text

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class TextVertexShader : ShaderBuilder() {
    val position by uniform(::Vec4)
    val size by uniform(::Vec2)
    val uvSize by uniform(::Vec2)
    val uvOffset by uniform(::Vec2)
    
    val uv by attribute(::Vec2)
    var vUV by varying(::Vec2)
    
    init {
        gl_Position = position
        gl_Position.xy += uv * size
        // After this shift, uv.y of 1 lands at position.y and uv.y of 0 lands size.y below it.
        gl_Position.y -= size.y
        vUV = uv
        // Flip the V coordinate
        vUV.y = -uv.y + 1F
        // For example, V 0.25 with uvSize.y 0.5 and uvOffset.y 0.1 gives 0.225.
        vUV = vUV * uvSize + uvOffset
    }
}
