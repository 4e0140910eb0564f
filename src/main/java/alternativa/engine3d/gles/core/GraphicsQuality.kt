/*
 * Quality presets: LOW uses resolution divisor 2 with every effect off, NORMAL uses divisor 1 with
 * effects off, and ULTRA uses divisor 1 with all effects on.
 */
package alternativa.engine3d.gles.core

enum class GraphicsQuality(
    val resolutionDivisor: Int,
    val shadowsEnabled: Boolean,
    val lightsEnabled: Boolean,
    val decalsEnabled: Boolean,
    val grassEnabled: Boolean,
    val dustEnabled: Boolean,
) {
    LOW(2, false, false, false, false, false),
    NORMAL(1, false, false, false, false, false),
    ULTRA(1, true, true, true, true, true)
}
