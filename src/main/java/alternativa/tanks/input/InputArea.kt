/*
 * Hit-test region. KeyDispatcher accepts a pointer only where this returns true.
 */
package alternativa.tanks.input

interface InputArea {
    fun contains(x: Float, y: Float): Boolean
}
