/*
 * Callback contract for discrete weapon shots, receiving the shooter, the shot direction and the
 * hit records per target.
 */
package alternativa.tanks.models.weapons.discrete

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

/**
 * Слушатель выстрелов дискретного оружия.
 */
interface DiscreteWeaponListener {

    fun onShot(shooter: IGameObject, direction: Vector3, targets: List<TargetHit>)
}
