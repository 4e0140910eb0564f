/*
 * Mutable description of one Tesla target that can be built empty and filled in. Its defaults are
 * id -1, no entity, ally false, type TANK and a new Vector3 for each vector, created for every
 * instance. toString prints only the entity id, position, type and ally.
 */
package alternativa.tanks.battle.weapons.types.tesla.components

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType

class TeslaTargetInner(var id: Long = -1,
                       var entity: BattleEntity? = null,
                       var ally: Boolean = false,
                       var position: Vector3 = Vector3(),
                       var hitPoint: Vector3 = Vector3(),
                       var rotation: Vector3 = Vector3(),
                       var type: TeslaTargetType = TeslaTargetType.TANK) {

    override fun toString(): String {
        return "TT(entity=${entity?.id}," +
                " position=$position," +
                " type=$type," +
                " ally=$ally)"
    }
}
