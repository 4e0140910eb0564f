/*
 * Keeps controllers sorted by ascending priority and passes each to the subclass's run(dt,
 * controller) on every run(dt) call. Adds and removes made during a run are queued and applied
 * afterwards, so the list is not changed while it is iterated.
 */
package alternativa.tanks

import alternativa.removeAllNoIter

abstract class PhysicsControllers<T> {

	private class Entry<T>(val priority: Int, val controller: T)

	private var running = false
	private val controllers = ArrayList<Entry<T>>()
	private val added = ArrayList<Entry<T>>()
	private val removed = ArrayList<T>()
	private val toRemove = ArrayList<Entry<T>>()

	fun add(controller: T, priority: Int = 0) {
		if (running) {
			added.add(Entry(priority, controller))
		} else if (controllers.none { it.controller == controller }) {
			addWithoutCheck(Entry(priority, controller))
		}
	}

	private fun addWithoutCheck(entry: Entry<T>) {
		// A miss returns -(insertion point) - 1, so priorities [0, 5] with a new priority of 3
		// give -2 and insertion at index 1; a hit inserts at the matching index.
		val index = controllers.binarySearch(entry, EntryComparator)
		controllers.add(if (index < 0) -index - 1 else index, entry)
	}

	fun remove(controller: T) {
		if (running) {
			removed.add(controller)
		} else {
			removeWithoutCheck(controller)
		}
	}

	private fun removeWithoutCheck(controller: T) {
		for (entry in controllers) {
			if(entry.controller == controller) {
				toRemove.add(entry)
			}
		}
		controllers.removeAllNoIter(toRemove)
		toRemove.clear()
	}

	fun run(dt: Float) {
		try {
			running = true
			controllers.forEach {
				run(dt, it.controller)
			}
		} finally {
			// Runs even if a controller throws; because removals apply before additions, a
			// controller both removed and added during one run stays registered.
			running = false
			removeDeferred()
			addDeferred()
		}
	}

	private fun removeDeferred() {
		if (removed.isNotEmpty()) {
			removed.forEach {
				removeWithoutCheck(it)
			}
			removed.clear()
		}
	}

	private fun addDeferred() {
		if (added.isNotEmpty()) {
			added.forEach { entry ->
				if (controllers.none { it.controller == entry.controller }) {
					addWithoutCheck(entry)
				}
			}
			added.clear()
		}
	}

	abstract fun run(dt: Float, controller: T)

	private object EntryComparator : Comparator<Entry<*>> {

		override fun compare(o1: Entry<*>, o2: Entry<*>) = Integer.compare(o1.priority, o2.priority)
	}
}
