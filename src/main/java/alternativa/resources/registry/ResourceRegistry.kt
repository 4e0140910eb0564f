/*
 * Declares how resources are created from a ResourceInfo and found again by id, including a
 * nullable lookup, or by type.
 */
package alternativa.resources.registry

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo

interface ResourceRegistry {
    fun createResource(resourceInfo: ResourceInfo): Resource

    fun getResource(id: Long): Resource

    fun getResourceOrNull(id: Long): Resource?

    fun getResourcesOfType(resourceType: Int): List<Resource>
}
