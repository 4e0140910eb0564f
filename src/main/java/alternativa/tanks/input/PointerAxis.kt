/*
 * Selects one of a pointer's two coordinates, X or Y.
 */
package alternativa.tanks.input

enum class PointerAxis {
    X, Y
}
