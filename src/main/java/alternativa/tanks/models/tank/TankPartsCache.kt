/*
 * Memoizes hull and turret descriptors per resource id, so each 3DS resource is turned into a
 * descriptor only once until clear() is called. Both getters go through createDescriptor, which
 * passes the resource's lightmap and its optional red and blue lightmaps to a factory.
 */
package alternativa.tanks.models.tank

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TankPartDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.utils.resources.textures.GLTexture

/**
 * Кеш геометрии и ресурсов.
 * Содержит дескрипторы корпусов танков и турелей в разрезе id их ресурсов.
 */
class TankPartsCache {

  /**
   * Hull descriptors keyed by Tanks3DSResource.id; turrets are kept in their own map, so the same
   * id may appear in both.
   */
  val hulls = HashMap<Long, TankDescriptor>()
  val turrets = HashMap<Long, TurretDescriptor>()

  fun <T : TankDescriptor> getTankDescriptor(
    resource: Tanks3DSResource,
    factory: (lightMap: GLTexture, lightMapRed: GLTexture?, lightMapBlue: GLTexture?, resource: Tanks3DSResource) -> T
  ): T {
    // Only the first request for an id runs the factory. Later calls return the stored descriptor
    // whatever factory they pass, and the unchecked cast to T assumes that descriptor's type.
    return hulls.getOrPut(resource.id) {
      createDescriptor(resource, factory)
    } as T
  }

  fun getTurretDescriptor(resource: Tanks3DSResource): TurretDescriptor {
    return turrets.getOrPut(resource.id) {
      createDescriptor(resource, ::TurretDescriptor)
    }
  }

  private fun <T : TankPartDescriptor> createDescriptor(
    resource: Tanks3DSResource,
    factory: (lightMap: GLTexture, lightMapRed: GLTexture?, lightMapBlue: GLTexture?, resource: Tanks3DSResource) -> T
  ): T {
    // The red and blue lightmaps are passed as null when the resource has no texture under those
    // names.
    return factory(
      resource.lightmap,
      resource.getTextureResourceOrNull(LIGHTMAP_RED),
      resource.getTextureResourceOrNull(LIGHTMAP_BLUE),
      resource
    )
  }

  /**
   * Drops every cached descriptor, so the next request for any id builds a new one.
   */
  fun clear() {
    hulls.clear()
    turrets.clear()
  }

  companion object {
    const val LIGHTMAP_RED = "lightmap-red"
    const val LIGHTMAP_BLUE = "lightmap-blue"
  }
}
