/*
 * Binds the three resources that the drone parachute visuals use to the resource registry: the
 * parachute model, the cord texture and the parachute coloring texture. Each is read from the
 * given entities through ResourceStruct's resource delegate.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.ColoringEntity
import platform.client.gametypes.entities.DroneParachuteEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class DroneParachuteResources(
        resourceMetadataRegistry: ResourceMetadataRegistry,
        resourceRegistry: ResourceRegistry,
        droneParachuteEntity: DroneParachuteEntity,
        parachuteColoring: ColoringEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    /**
     * Only the first entry of the parachute list is used, and first() throws if the list is empty.
     */
    val parachute: Tanks3DSResource by resource(droneParachuteEntity.parachute.first().resource)
    val cords: TextureResource by resource(droneParachuteEntity.cordTexture)
    val parachuteColoring: TextureResource by resource(parachuteColoring.coloring)
}
