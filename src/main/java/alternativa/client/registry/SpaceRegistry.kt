/*
 * Tracks the open spaces and a current one, can close all of them, and accepts listeners.
 */
package alternativa.client.registry

import alternativa.client.type.ISpace

interface SpaceRegistry {

    fun addSpace(space: ISpace)

    fun removeSpace(space: ISpace)

    fun closeAllSpaces()

    var currentSpace: ISpace

    fun addSpaceRegistryListener(listener: SpaceRegistryListener)
}
