/*
 * Handles the game-mode entity's bonus collisions by passing them to the server. Both fields are
 * lateinit, so init must run before the first collision message is handled;
 * BattlefieldBonusesModel's config calls init when it creates this component. For each collision,
 * the tank is sent a FullStateCorrectionMessage, and then the server is asked to take the bonus by
 * its id.
 */
package alternativa.tanks.models.bonus.battlefield

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.bonuses.BonusTankCollisionMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesModelServer

class BattlefieldBonusesModelComponent : EntityComponent() {
    internal lateinit var battleObject: IGameObject
    internal lateinit var server: BattlefieldBonusesModelServer

    fun init(battleObject: IGameObject, server: BattlefieldBonusesModelServer) {
        this.battleObject = battleObject
        this.server = server
    }

    override fun initComponent() {
        // Each BonusTankCollisionMessage delivered to this entity goes to onBonusTankCollision.
        entity.on(BonusTankCollisionMessage::class, 0, false, ::onBonusTankCollision)
    }

    private fun onBonusTankCollision(m: BonusTankCollisionMessage) {
        m.tank.send(FullStateCorrectionMessage)
        // The server call must run in the context of the battle object
        Model.currentObject = battleObject
        // The finally block pops the object set above even if the server call throws, so the
        // current-object context is left as it was before the handler ran.
        try {
            server.attemptToTakeBonus(m.bonus.bonusId)
        } finally {
            Model.popObject()
        }
    }
}
