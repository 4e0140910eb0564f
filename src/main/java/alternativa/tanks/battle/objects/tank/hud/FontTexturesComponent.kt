/*
 * Entity component that holds a font texture registry; init must run before fontTextures is read,
 * or lateinit throws.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.tanks.entity.EntityComponent

class FontTexturesComponent: EntityComponent() {
  lateinit var fontTextures: FontTexturesRegistry

  fun init(fontTexturesRegistry: FontTexturesRegistry) {
    this.fontTextures = fontTexturesRegistry
  }
}
