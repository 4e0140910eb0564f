/*
 * Contract for building a paint Material from a 3DS resource and a coloring, and for releasing the
 * paint textures for that same pair.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.materials.Material
import alternativa.resources.types.Tanks3DSResource
import tanks.client.html5.lobby.models.garage.coloring.IColoring

interface PaintMaterialsFactory {

  fun createTanksPaintMaterial(resource: Tanks3DSResource, coloring: IColoring): Material

  fun releaseTanksPaintTextures(resource: Tanks3DSResource, coloring: IColoring)

}
