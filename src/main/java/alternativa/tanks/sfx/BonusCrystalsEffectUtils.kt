/*
 * Helpers for the visual shown when crystals are picked up. One takes a CrystalBonusEffect from
 * the world's object pool, configures it with a delay, the sprite material and fixed sizes and
 * timings, and adds it to the world. The other looks up where a tank's turret skin root is.
 */
package alternativa.tanks.sfx

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.models.tank.ITankModel
import tanks.material.paint.sprite.SpriteMaterial

object BonusCrystalsEffectUtils {

  val battleService: BattleService by ServiceDelegate(BattleService::class, null)

  fun drawEffectForCatcherPosition(targetPosition: Vector3, delay: Int, material: SpriteMaterial) {
    val world: World = battleService.world
    // Takes a pooled effect rather than building one. The sprite size passed below is twice the
    // texture's width and height, so a 64 by 32 texture gives 128 by 64.
    val effect =
      world.objectPool.getObject(CrystalBonusEffect::class)
    effect.init(
      delay,
      material.texture.width * 2f,
      material.texture.height * 2f,
      0f,
      750f,
      200f,
      0.55f,
      0f,
      0f,
      50f,
      targetPosition,
      material,
      BlendMode.NORMAL
    )
    world.addGraphicEffect(effect)
  }


  fun getTargetPosition(tankObject: IGameObject): Vector3? {
    val tankEntity =
      tankObject.adapt(ITankModel::class).tankEntityOrNull
    // Returns null when the tank model has no entity, so callers must handle a missing position.
    return if (tankEntity == null) {
      null
    } else {
      val tankSkinComponent =
        tankEntity.getComponent(CommonTurretSkinComponent::class)

      return tankSkinComponent.root.position.clone()
    }
  }
}
