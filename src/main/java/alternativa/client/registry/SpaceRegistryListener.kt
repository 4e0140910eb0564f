/*
 * Receives the space each time the registry reports that a space was created.
 */
package alternativa.client.registry

import alternativa.client.type.ISpace

interface SpaceRegistryListener {

    fun spaceCreated(space: ISpace)
}
