/*
 * Ticks each enabled function; adds and removes requested during a tick are queued until it ends.
 */
package alternativa.tanks

import alternativa.addAllNoIter
import alternativa.removeAllNoIter

class TickFunctionsGroup {

	private var ticking = false
	private val functions = ArrayList<TickFunction>()
	private val added = ArrayList<TickFunction>()
	private val deleted = ArrayList<TickFunction>()

	fun add(function: TickFunction) {
		if (ticking) {
			added.add(function)
		} else {
			// No duplicate check: a function added twice is ticked twice per call.
			functions.add(function)
		}
	}

	fun remove(function: TickFunction) {
		if (ticking) {
			deleted.add(function)
		} else {
			functions.remove(function)
		}
	}

	fun tick(time: Int, deltaMillis: Int) {
		try {
			ticking = true
			functions.forEach {
				if (it.tickEnabled) {
					it.tick(time, deltaMillis)
				}
			}
		} finally {
			// Runs even if a tick throws, so queued changes still apply; deletions are applied
			// before additions.
			ticking = false
			if (!deleted.isEmpty()) {
				functions.removeAllNoIter(deleted)
				deleted.clear()
			}
			if (!added.isEmpty()) {
				functions.addAllNoIter(added)
				added.clear()
			}
		}
	}
}
