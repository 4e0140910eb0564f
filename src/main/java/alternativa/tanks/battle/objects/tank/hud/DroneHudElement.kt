/*
 * HUD element for the drone supply slot, built on SupplyHudElement with drone-specific activation
 * rules.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.tanks.models.inventory.SupplyType
import alternativa.utils.resources.textures.GLTexture

class DroneHudElement(texture: GLTexture, color: Int, autoUse: GLTexture, lightingGlowTexture: GLTexture,
                      lightingTextures: List<GLTexture>, fontTexturesRegistry: FontTexturesRegistry,
                      enableScheduledText: Boolean) :
    SupplyHudElement(SupplyType.DRONE, texture, color, autoUse, lightingGlowTexture, lightingTextures, fontTexturesRegistry, enableScheduledText) {
  /**
   * Allows activation at a count of zero as well, provided no lock bits are set.
   */
  override fun canBeActivated(): Boolean = count >= 0 && lockBits == 0

  /**
   * Drone use is never queued for later.
   */
  override fun canBeScheduled(): Boolean = false
}
