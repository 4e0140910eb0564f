/*
 * Supplies a garage item's 3DS model by looking up the first resource id from the init parameters
 * in the resource registry.
 */
package tanks.client.lobby.models.garage

import alternativa.ServiceDelegate
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.Tanks3DSResource
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSModelBase
import projects.tanks.resources.model.IObject3DS

class Object3DSModel : Object3DSModelBase(), IObject3DS {
    private val resourceRegistry: ResourceRegistry by ServiceDelegate(ResourceRegistry::class, null)

    override fun getResource3DS(): Tanks3DSResource {
        // Only the first entry is used, and an empty resource collection throws an index
        // exception.
        val resourceId = initParam.resource[0].resourceId
        // The cast throws if the registry holds some other resource type.
        return resourceRegistry.getResource(resourceId) as Tanks3DSResource
    }
}
