/*
 * Describes a game pointer's position and its active state, both now and before.
 */
package alternativa.tanks.input

interface GamePointerEvent {

    val id: GamePointerId

    val x: Float

    val y: Float

    val isActive: Boolean

    val wasActive: Boolean
}
