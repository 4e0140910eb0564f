/*
 * Builds a drone for an entity: clones the first 3DS object as a mesh and paints it with the given
 * coloring. It then hands that same mesh to a DroneComponent, along with the indicator's readiness
 * and reload time, and to a DroneCleanupComponent.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.entity.BattleEntity

import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC

import tanks.client.html5.lobby.models.garage.coloring.IColoring

class DroneConfig(
	private val droneCC: DroneIndicatorCC,
	private val resource3ds: Tanks3DSResource,
	private val coloring: IColoring,
	private val materialsFactory: PaintMaterialsFactory
) : (BattleEntity) -> Unit {
	override fun invoke(entity: BattleEntity) {
		val poserMesh = resource3ds.objects[0].clone() as Mesh
		poserMesh.setMaterial(materialsFactory.createTanksPaintMaterial(resource3ds, coloring))

		entity.createComponent(DroneComponent::class) {
			init(poserMesh, droneCC.droneReady, droneCC.timeToReloadMs)
		}
		entity.createComponent(DroneCleanupComponent::class) {
			init(poserMesh, resource3ds, coloring, materialsFactory)
		}
	}
}
