/*
 * Builds a vertex shader that transforms each vertex by mvp, outputs the clip position with Y
 * negated, and passes the texture coordinates shifted by uvOffset on to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.texture.uvmodified

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class UVModifiedVertexShader : ShaderBuilder() {
  val mvp by uniform(::Mat4)
  val uvOffset by uniform(::Vec2)
  val vertex by attribute(::Vec3)
  val uv by attribute(::Vec2)

  var vUVModified by varying(::Vec2)


  init {
    var pos by vec4(vertex, 1f)
    pos = mvp * pos
    // The sum is per component, so uv (0.25, 0.5) with offset (0.5, 0) gives (0.75, 0.5).
    vUVModified = uv + uvOffset
    // Flip the Y axis of the clip-space position
    val r by vec4(pos.x, -pos.y, pos.z, pos.w)
    gl_Position = r
  }
}
