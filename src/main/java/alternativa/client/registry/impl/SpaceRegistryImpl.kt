/*
 * Holds spaces and listeners in thread-safe sets and notifies every listener when a space is
 * added. closeAllSpaces closes each space, logs failures and then empties the set.
 */
package alternativa.client.registry.impl

import alternativa.AlternativaLogger
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.SpaceRegistryListener
import alternativa.client.type.ISpace
import alternativa.types.ThreadSafeSet

class SpaceRegistryImpl: SpaceRegistry {
    /**
     * Reading currentSpace before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var currentSpace: ISpace

    var spaces = ThreadSafeSet<ISpace>()
    var listeners = ThreadSafeSet<SpaceRegistryListener>()

    override fun addSpace(space: ISpace) {
        spaces.add(space)
        // Listeners run after the space is stored and on every call, whatever the set's add
        // result. A listener added later is not told about earlier spaces.
        for (listener in listeners) {
            listener.spaceCreated(space)
        }
    }

    override fun removeSpace(space: ISpace) {
        // The space is only dropped from tracking, and it is neither closed nor reported to
        // listeners.
        spaces.remove(space)
    }

    override fun closeAllSpaces() {
        for (space in spaces) {
            try {
                space.close()
            } catch (e: Throwable) {
                AlternativaLogger.warn(this, e)
            }
        }
        spaces.clear()
    }

    override fun addSpaceRegistryListener(listener: SpaceRegistryListener) {
        listeners.add(listener)
    }
}
