/*
 * Holds the GLSL vertex and fragment sources for the segmented bar, reached through get().
 */
package alternativa.tanks.battle.scene3d.hud.segmentedprogressbar

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * The vertex shader adds uElementPosition to each pixel position, divides by uScreenSize, maps to
 * -1..1 and negates y so pixel y grows downward.
 */
enum class SegmentedProgressBarProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {
  /**
   * In the fragment shader, step gives alpha 1 where the interpolated vProgress is at most
   * uProgress, and 0 beyond it.
   */
  SOURCE0(
      // region vertex
      """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec2 uScreenSize;
uniform vec2 uElementPosition;
attribute vec2 iPosition;
attribute float iProgress;
varying float vProgress;
void main(void) {
vProgress = iProgress;
vec2 screenPosition  = (iPosition + uElementPosition);
vec4 ndc  = vec4((((screenPosition / uScreenSize) * 2.0) - 1.0), 0.5, 1.0);
ndc.y = -(ndc.y);
gl_Position = ndc;
}""",
      // endregion vertex
      // region fragment
      """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 uColor;
uniform float uProgress;
varying float vProgress;
void main(void) {
float alpha  = step(vProgress, uProgress);
vec4 color  = vec4(uColor, alpha);
gl_FragColor = color;
}"""
      // endregion fragment
  );

  companion object {
    /**
     * Always returns the single SOURCE0 entry.
     */
    fun get(): ShaderProgramSources = SOURCE0
  }
}
