/*
 * Read-only pointer coordinates, handed to PointerHandler callbacks.
 */
package alternativa.tanks.input

interface PointerPosition {
    val x: Float
    val y: Float
}
