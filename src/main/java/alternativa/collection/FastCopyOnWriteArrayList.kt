/*
 * Keeps a live list guarded by its own monitor and a separate snapshot used for iteration. Every
 * add, remove, clear and sort bumps a modification counter. forEach copies the live list into a
 * fresh snapshot only when that counter differs from the version recorded at the last copy, so
 * unchanged lists reuse one copy and actions run outside the lock.
 */
package alternativa.collection

import java.util.Collections
import java.util.concurrent.atomic.AtomicLong

class FastCopyOnWriteArrayList<T> {
	val itemsModificationCount = AtomicLong()
	val iterationItemsVersion = AtomicLong()
	@Volatile var items = ArrayList<T>(64)
	@Volatile var iterationItems = ArrayList<T>(64)

	fun add(item: T) {
		synchronized(items) {
			items.add(item)
			itemsModificationCount.incrementAndGet()
		}
	}

	fun remove(item: T): Boolean {
		synchronized(items) {
			itemsModificationCount.incrementAndGet()
			return items.remove(item)
		}
	}

	fun clear() {
		synchronized(items) {
			itemsModificationCount.incrementAndGet()
			items.clear()
		}
	}

	fun sort(comparator: (T, T) -> Int) {
		synchronized(items) {
			itemsModificationCount.incrementAndGet()
			Collections.sort(items, comparator)
		}
	}

	inline fun forEach(action: (T) -> Unit) {
		val modificationCount = itemsModificationCount.get()
		val iterationVersion = iterationItemsVersion.get()
		// Refresh the iteration snapshot only when the items changed since the last copy
		if (modificationCount != iterationVersion) {
			synchronized(items) {
				val newItems = ArrayList<T>(items.size)
				for (i in 0 until items.size) {
					newItems.add(items[i])
				}
				iterationItems = newItems
				// The counter is read inside the same lock that mutations take, so the recorded
				// version matches exactly what was copied.
				iterationItemsVersion.set(itemsModificationCount.get())
			}
		}
		// Reading the field once keeps this loop on one list even if another thread swaps in a
		// newer snapshot.
		val snapshot = iterationItems
		for (i in 0 until snapshot.size) {
			action(snapshot[i])
		}
	}
}
