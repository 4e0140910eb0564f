package com.obraro.mobile.shaders.sources.battle.progressbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

/**
 * This shader draws a progressbar: inside the border and left of the current progress
 * the fill color is used, everywhere else the back color.
 */
class ProgressBarFragmentShader: ShaderBuilder() {
    @JvmField val PROGRESS_WIDTH: Float = 200f
    @JvmField val PROGRESS_HEIGHT: Float = 16f

    // Progressbar uniforms
    val alpha: GLFloat by uniform(::GLFloat)
    val progress: GLFloat by uniform(::GLFloat)
    // Progressbar color
    val color: Vec3 by uniform(::Vec3)
    val backColor: Vec3 by uniform(::Vec3)

    // UV coordinate
    var vUV: Vec2 by varying(::Vec2)

    init {
        // Indicate progressbar border size, horizontal part scaled by the aspect ratio
        val boundX = PROGRESS_HEIGHT / PROGRESS_WIDTH * 0.1f
        val bound: Vec4 by vec4(
            boundX, 0.1f,
            1.0f - boundX, 0.9f
        )

        val result: Vec4 by vec4(color, 1.0f)
        // Back color replaces only xyz, so it keeps this alpha too.
        result.w *= alpha

        // Progress is compared with raw vUV.x, not the inner width, so progress at or below
        // bound.x shows no fill.
        If(vUV.x lt bound.x or (vUV.x gt progress) or (vUV.x gt bound.z) or
                (vUV.y lt bound.y) or (vUV.y gt bound.w)) {
            result.xyz = backColor
        }

        gl_FragColor = result
    }
}
