/*
 * Holds a battle's creator id, map object and creation parameters. The parameter-info model
 * registers a constructor codec for this class, so the model's initial data arrives decoded into
 * it.
 */
package projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battleservice.BattleCreateParameters

class BattleParamInfoCC {
    var creatorId: Long = 0L

    /**
     * After the no-argument constructor, map and parameters must be assigned before any read,
     * toString included. Otherwise a read throws UninitializedPropertyAccessException.
     */
    lateinit var map: IGameObject

    lateinit var parameters: BattleCreateParameters

    constructor()

    constructor(creatorId: Long, map: IGameObject, parameters: BattleCreateParameters) {
        this.creatorId = creatorId
        this.map = map
        this.parameters = parameters
    }

    override fun toString(): String {
        var result = "BattleParamInfoCC ["
        result += "creatorId = " + creatorId + " "
        result += "map = " + map + " "
        result += "parameters = " + parameters + " "
        result += "]"
        return result
    }

}
