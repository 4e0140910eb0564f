/*
 * Watches the health shown by a segmented bar and plays a pooled decrease effect in the container
 * whenever health drops.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.hud.hpbar.HealthBarDecreaseEffect
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.utils.ChangeNotifier2
import alternativa.utils.ObjectPool
import alternativa.utils.resources.textures.GLTexture

class HealthBarAnimation(private val world: World, private val container: Object3DContainer,
                                  private val texture: GLTexture, val hpBar: SegmentedProgressBar) {
  var damageEffect: HealthBarDecreaseEffect? = null
  /**
   * Effects are reused through this pool, and init hands the pool to each effect.
   */
  val damageBarPool = ObjectPool({ HealthBarDecreaseEffect(TexturedHudElement(texture), hpBar) })
  /**
   * Starts at the bar maximum, so the first hit counts as a drop; e.g. 100 to 70 spawns an effect
   * spanning 70..100.
   */
  var currentHealth: Int by ChangeNotifier2<Int>(hpBar.maximum) { oldHealth: Int, newHealth: Int ->
    // Spawn a decrease effect only when health drops
    if (oldHealth > newHealth) {
      val effect = damageBarPool.get()
      // Keeps only the latest effect; earlier ones are not removed here.
      damageEffect = effect
      effect.init(newHealth, oldHealth, damageBarPool)
      world.addGraphicEffect(effect, container)
    }
  }
}
