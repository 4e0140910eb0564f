/*
 * Stores a drone's model, resource, coloring and paint-material factory. When the component is
 * destroyed, it passes the resource and coloring back to that factory to release their paint
 * textures.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.core.Object3D
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.entity.EntityComponent
import tanks.client.html5.lobby.models.garage.coloring.IColoring

/**
 * Component which cleans up resources on drone entity destruction.
 */
class DroneCleanupComponent : EntityComponent() {

    private lateinit var object3d: Object3D
    private lateinit var resource: Tanks3DSResource
    private lateinit var coloring: IColoring
    private lateinit var materialsFactory: PaintMaterialsFactory

    /**
     * Must be called before the component is destroyed, because every field is lateinit.
     */
    fun init(object3d: Object3D, resource: Tanks3DSResource, coloring: IColoring, materialsFactory: PaintMaterialsFactory) {
        this.object3d = object3d
        this.resource = resource
        this.coloring = coloring
        this.materialsFactory = materialsFactory
    }

    override fun destroyComponent() {
        // This throws if init never ran, since resource, coloring and materialsFactory are read
        // here.
        materialsFactory.releaseTanksPaintTextures(resource, coloring)
    }

}
