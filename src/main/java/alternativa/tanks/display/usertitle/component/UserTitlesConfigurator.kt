/*
 * Tracks whether the local tank is in battle and passes its team and damage resistance property to
 * the titles of other tanks. When the local tank is added, its team and resistance are cached and
 * one reused message goes to every tank on the field; tanks added later get the same data one by
 * one. Tanks added before the local tank are reached only through that bulk pass.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.queries.GetResistanceProperty
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.display.usertitle.messages.ConfigureRemoteUserTitleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class UserTitlesConfigurator : EntityComponent() {

    private lateinit var gameMode: GameMode

    private var isLocalTankInBattle: Boolean = false
    private var resistanceToLocalDamage: ItemProperty? = null
    private val resistancePropertyQuery = GetResistanceProperty()

    private val configureRemoteUserTitleMessage = ConfigureRemoteUserTitleMessage()

    private var localTankTeam = BattleTeam.NONE

    override fun initComponent() {
        gameMode = entity.getComponent(GameMode::class)

        entity.on(TankAddedToBattleMessage::class, -100000, false, this::onTankAddedToBattle)
        entity.on(TankRemovedFromBattleMessage::class, -100000, false, this::onTankRemovedFromBattle)
    }

    private fun onTankRemovedFromBattle(m: TankRemovedFromBattleMessage) {
        if(isLocalTank(m.tank)) {
            isLocalTankInBattle = false
        }
    }

    private fun onTankAddedToBattle(m: TankAddedToBattleMessage) {
        if(isLocalTank(m.tank)) {
            isLocalTankInBattle = true

            localTankTeam = m.tank.getTeam()
            resistanceToLocalDamage = send(resistancePropertyQuery, m.tank).resistanceProperty

            notifyRemoteTanks()
        } else if (isLocalTankInBattle) {
            // Skipped until the local tank has been added, because team and resistance are unknown
            // before then; the shared message object is refilled on each call.
            m.tank.send(configureRemoteUserTitleMessage(localTankTeam, resistanceToLocalDamage))
        }
    }

    private fun isLocalTank(tank: BattleEntity) = tank.tag == "LocalTank"

    private fun notifyRemoteTanks() {
        // Fills the shared message once; the loop below sends that same instance to each tank.
        configureRemoteUserTitleMessage(localTankTeam, resistanceToLocalDamage)

        val tanks = gameMode.tanksOnField.tanks
        for (i in 0..tanks.size - 1) {
            tanks[i].send(configureRemoteUserTitleMessage)
        }
    }
}
