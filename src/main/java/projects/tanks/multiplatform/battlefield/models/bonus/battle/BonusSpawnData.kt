/*
 * Carries the data for one bonus spawn: its game object, id, lifetime and position. The bonus
 * model decodes these from lists, and toString prints all four.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

open class BonusSpawnData {
    lateinit var battleBonusObject: IGameObject
    lateinit var spawnPosition: Vector3
    var bonusId: Long = 0L
    var lifeTime: Int = 0

    /**
     * Leaves both lateinit fields unset, so reading battleBonusObject or spawnPosition before they
     * are assigned throws, while bonusId and lifeTime stay zero.
     */
    constructor()

    constructor(
        battleBonusObject: IGameObject,
        bonusId: Long,
        lifeTime: Int,
        spawnPosition: Vector3
    ) {
        this.battleBonusObject = battleBonusObject
        this.bonusId = bonusId
        this.lifeTime = lifeTime
        this.spawnPosition = spawnPosition
    }

    override fun toString(): String {
        var result = "BonusSpawnData [battleBonusObject = $battleBonusObject "
        result += "bonusId = $bonusId "
        result += "lifeTime = $lifeTime "
        result += "spawnPosition = $spawnPosition "
        result += "]"
        return result
    }
}
