/*
 * Six named blend-mode constants; no behaviour is attached to them.
 */
package alternativa.engine3d.core

enum class BlendMode {
    ADD,
    ALPHA,
    LAYER,
    NORMAL,
    OVERLAY,
    SCREEN
}
