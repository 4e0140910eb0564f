/*
 * Exposes the hull skin as a HoverTankSkin; initComponent needs HullSkinComponent already present
 * and holding a HoverTankSkin, since the cast throws otherwise, null included.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityComponent

class HoverTankSkinComponent : EntityComponent() {
  lateinit var hullSkinComponent: HullSkinComponent
  var skin: HoverTankSkin? = null

  override fun initComponent() {
    hullSkinComponent = entity.getComponent(HullSkinComponent::class)
    skin = hullSkinComponent.skin as HoverTankSkin
  }
}
