/*
 * A per-entity view of game input: axis values are read by id, and action and pointer listeners
 * are added or removed by their id and listener pair.
 */
package alternativa.tanks.entity

import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.input.GameAxisId
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.input.GamePointerId

interface EntityInput {
    fun getAxisValue(gameAxisId: GameAxisId): Float
    fun addActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit)
    fun removeActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit)
    fun addPointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit)
    fun removePointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit)
}
