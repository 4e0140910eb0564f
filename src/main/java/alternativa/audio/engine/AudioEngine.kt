package alternativa.audio.engine

import alternativa.handler.HandlerTask

/**
 * Audio mixer.
 */
interface AudioEngine {

    /**
     * Adds a task to the task queue to be run after a specified amount of time has elapsed.
     * Optional [token] is to remove this task from task queue.
     */
    fun addAction(action: () -> Unit, delayInMs: Int = 0, token: Any? = null)

    /**
     * Adds a task as callback to the task queue to be run after a specified amount of time has elapsed.
     * Optional [token] is to remove this task from task queue.
     */
    fun addAction(action: HandlerTask, delayInMs: Int = 0, token: Any? = null)

    /**
     * Removes all tasks as callbacks from task queue.
     * [token] identifies tasks that to be removed.
     */
    fun cancelActions(token: Any)

}
