/*
 * Reports a game action id and whether it is pressed now.
 */
package alternativa.tanks.input

interface GameActionEvent {
    val id: GameActionId
    val isPressed: Boolean
}
