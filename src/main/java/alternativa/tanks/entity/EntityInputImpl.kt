/*
 * Keeps an entity's action and pointer bindings in its own lists and mirrors them onto a shared
 * Input only while enabled. Bindings added while disabled are held until enableInput hands them
 * over. disableInput withdraws them but keeps the lists, so input can be switched on and off
 * repeatedly.
 */
package alternativa.tanks.entity

import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.input.GameAxisId
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.input.GamePointerId
import alternativa.tanks.input.Input
import alternativa.tanks.input.Input.GameActionBinding
import alternativa.tanks.input.Input.GamePointerBinding

internal class EntityInputImpl : EntityInput {
    private var input: Input? = null
    private val actionBindings = ArrayList<GameActionBinding>()
    private val pointerBindings = ArrayList<GamePointerBinding>()

    /**
     * Returns 0f while input is disabled.
     */
    override fun getAxisValue(gameAxisId: GameAxisId): Float {
        return input?.getAxisValue(gameAxisId) ?: 0f
    }

    override fun addActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit) {
        val binding = GameActionBinding(gameActionId, listener)
        actionBindings.add(binding)
        input?.addActionBinding(binding)
    }

    /**
     * Matches on both id and listener using ==, so the caller must pass the same listener object
     * given to addActionBinding. The matches are copied into a new list so that the local list and
     * the Input remove the same set.
     */
    override fun removeActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit) {
        val bindings = actionBindings.filterTo(mutableListOf()) { binding ->
            binding.gameActionId == gameActionId && binding.listener == listener
        }
        actionBindings.removeAll(bindings)
        input?.removeActionBindings(bindings)
    }

    override fun addPointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit) {
        val binding = GamePointerBinding(gamePointerId, listener)
        pointerBindings.add(binding)
        input?.addPointerBinding(binding)
    }

    override fun removePointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit) {
        val bindings = pointerBindings.filterTo(mutableListOf()) { binding ->
            binding.gamePointerId == gamePointerId && binding.listener == listener
        }
        pointerBindings.removeAll(bindings)
        input?.removePointerBindings(bindings)
    }

    fun enableInput(input: Input) {
        // Clears any earlier registration first, so re-enabling, or switching to another Input,
        // never leaves bindings registered twice.
        disableInput()
        input.addActionBindings(actionBindings)
        input.addPointerBindings(pointerBindings)
        this.input = input
    }

    fun disableInput() {
        val input = input
        if (input != null) {
            input.removeActionBindings(actionBindings)
            input.removePointerBindings(pointerBindings)
        }
        this.input = null
    }
}
