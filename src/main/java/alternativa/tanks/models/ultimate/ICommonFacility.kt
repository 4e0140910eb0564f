package alternativa.tanks.models.ultimate

import alternativa.client.type.IGameObject
import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * A facility that a tank puts on the field (a bomb, a generator, a projectile).
 */
interface ICommonFacility {
    /** A new vector each read, so callers may change it. */
    val position: Vector3

    /** The owner's game object, or null when it is not in the space. */
    val owner: IGameObject?

    val team: BattleTeam

    val visualObject: Object3D
}
