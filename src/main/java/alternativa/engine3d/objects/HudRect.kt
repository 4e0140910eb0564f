package alternativa.engine3d.objects

/**
 * A mutable rectangle: x, y, width and height used by HUD layout.
 */
interface HudRect {
    var x: Float
    var y: Float
    var width: Float
    var height: Float
}
