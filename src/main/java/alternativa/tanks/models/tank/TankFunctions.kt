/*
 * Exposes a game object's tank entity through its ITankModel adapter. The non-null property always
 * adapts, while the nullable one returns null first when isNull() reports true. The JvmName-tagged
 * functions repeat both under distinct JVM names.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.client.type.isNull
import alternativa.tanks.entity.BattleEntity

val IGameObject.tankEntity: BattleEntity
  get() {
    val model = adapt(ITankModel::class)
    return model.tankEntity
  }

val IGameObject.tankEntityOrNull: BattleEntity?
  get() {
    if (isNull()) {
      return null
    }
    val model = adapt(ITankModel::class)
    return model.tankEntityOrNull
  }

@JvmName("tankEntityOf")
fun IGameObject.getTankEntity(): BattleEntity = tankEntity

@JvmName("tankEntityOrNullOf")
fun IGameObject.getTankEntityOrNull(): BattleEntity? = tankEntityOrNull

@JvmName("tankEntityOrNullOfObject")
fun getTankEntityOrNull(tank: IGameObject): BattleEntity? = tank.tankEntityOrNull
