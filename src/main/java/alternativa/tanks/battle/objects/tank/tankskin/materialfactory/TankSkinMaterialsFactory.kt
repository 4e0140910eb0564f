/*
 * Contract for building tank part skins: each call takes a part descriptor, the coloring and a
 * dead-coloring texture, and returns normal team materials paired with dead ones. The default
 * implementation counts one texture reference per material it creates.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import tanks.client.html5.lobby.models.garage.coloring.IColoring

interface TankSkinMaterialsFactory {
    fun createHullMaterials(tankDescriptor: TankDescriptor, coloring: IColoring, deadColoring: TextureResource): AllHullMaterials
    fun createTrackedChassisMaterials(trackedTankDescriptor: TrackedTankDescriptor, coloring: IColoring, deadColoring: TextureResource): AllTrackedChassisMaterials
    fun createTurretMaterials(turretDescriptor: TurretDescriptor, coloring: IColoring, deadColoring: TextureResource): AllTurretMaterials
}
