/*
 * Counts live tracked objects: track adds an object to a weak-key map, and the first call starts a
 * timer that prints the count every 500 ms.
 */
package alternativa.engine3d.gles.core

import java.util.Timer
import java.util.TimerTask
import java.util.WeakHashMap

object MemoryTracking {
    class Task(val task: () -> Unit): TimerTask() {
        override fun run() {
            task()
        }
    }

    private var task: Task? = null
    /**
     * Weak keys let collected objects drop out without any untrack call; both the map and task are
     * guarded by locking on this map.
     */
    private val resources = WeakHashMap<Any, Boolean>()
    private val timer = Timer()

    fun track(obj: Any) = synchronized(resources) {
        resources[obj] = true

        if (task == null) {
            val newTask = Task(::log)
            task = newTask
            timer.scheduleAtFixedRate(newTask, 500, 500)
        }
    }

    private fun log() {
        println("Mem: objects ${synchronized(resources) { resources.keys.size }}")
    }
}
