/*
 * Runs every registered trigger against a body, one check at a time. Triggers added or removed
 * during a run are queued and applied when the run ends.
 */
package alternativa.tanks.battle.triggers

import alternativa.addAllNoIter
import alternativa.physics.Body
import alternativa.removeAllNoIter
import java.util.ArrayList

class Triggers {
    private val triggers = ArrayList<Trigger>()
    private var running = false
    private val added = ArrayList<Trigger>()
    private val removed = ArrayList<Trigger>()

    fun add(trigger: Trigger) {
        // During a run the new trigger goes to the queue, so the list being iterated keeps its
        // size. The duplicate test looks only in the chosen list.
        val collection = if (running) added else triggers
        if (!collection.contains(trigger)) {
            collection.add(trigger)
        }
    }

    fun remove(trigger: Trigger) {
        if (running) {
            removed.add(trigger)
        } else {
            triggers.remove(trigger)
        }
    }

    fun check(body: Body) {
        try {
            running = true
            for (i in 0 until triggers.size) {
                triggers[i].checkTrigger(body)
            }
        } finally {
            // This is in finally, so the queued changes are applied even if a trigger throws.
            running = false
            triggers.addAllNoIter(added)
            added.clear()
            triggers.removeAllNoIter(removed)
            removed.clear()
        }
    }
}
