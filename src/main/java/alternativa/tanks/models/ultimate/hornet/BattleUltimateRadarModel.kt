/*
 * Tracks which remote players a radar ultimate has revealed, and marks their tanks with a radar
 * highlight and a forced health bar. When the game mode entity is created, the list is seeded from
 * the init parameters and the GameMode component is stored for later lookups. After that, each
 * tank created is checked against the list. updateDiscoveredTanksList replaces the list: it first
 * conceals every tank in the mode, then reveals only the tanks in the new list.
 */
package alternativa.tanks.models.ultimate.hornet

import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.tank.tankskin.HighlightType
import alternativa.tanks.battle.objects.tank.tankskin.SetHighlight
import alternativa.tanks.display.usertitle.component.ForceShowHealthBar
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.BattleUltimateRadarModelBase

class BattleUltimateRadarModel : BattleUltimateRadarModelBase(), TankEntityCreationListener, GameModeCreationListener {

    private companion object {
        private val ENABLE_HIGHLIGHT = SetHighlight(HighlightType.Radar, true)
        private val DISABLE_HIGHLIGHT = SetHighlight(HighlightType.Radar, false)
        private val FORCE_HEALTH_BAR = ForceShowHealthBar(true)
        private val UNFORCE_HEALTH_BAR = ForceShowHealthBar(false)
    }

    /**
     * Holds player ids, not entity ids, matched against the GetPlayerId result. Lookup is linear
     * and duplicates are not filtered.
     */
    private val discoveredTanksIds = arrayListOf<Long>()
    /**
     * One query instance is reused for every lookup.
     */
    private val playerIdQuery = GetPlayerId()

    override fun onGameModeCreated(entity: BattleEntity) {
        discoveredTanksIds.addAll(initParam.discoveredTanksIds)
        putData(GameMode::class, entity.getComponent(GameMode::class))
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Only non-local tanks are revealed on creation. The bulk reveal in revealDiscoveredTanks
        // does not apply this filter.
        if (!isLocal) revealDiscoveredTank(tank)
    }

    private fun revealDiscoveredTank(tank: BattleEntity) {
        val playerId = playerIdQuery.send(tank).playerId
        if (playerId in discoveredTanksIds) {
            tank.send(ENABLE_HIGHLIGHT)
            tank.send(FORCE_HEALTH_BAR)
        }
    }

    override fun updateDiscoveredTanksList(discoveredTanks: List<Long>) {
        discoveredTanksIds.clear()
        if (discoveredTanks.isEmpty()) {
            concealAllTanks()
        } else {
            // Concealing first strips tanks dropped from the list. For example, going from [1, 2]
            // to [2] disables tank 1, and disables then re-enables tank 2.
            concealAllTanks()
            discoveredTanksIds.addAll(discoveredTanks)
            revealDiscoveredTanks()
        }
    }

    private fun concealAllTanks() {
        // Does nothing until onGameModeCreated has stored the GameMode.
        val gameMode = getData(GameMode::class) ?: return
        for (tank in gameMode.tanks) {
            tank.send(DISABLE_HIGHLIGHT)
            tank.send(UNFORCE_HEALTH_BAR)
        }
    }

    private fun revealDiscoveredTanks() {
        val gameMode = getData(GameMode::class) ?: return
        for (tank in gameMode.tanks) revealDiscoveredTank(tank)
    }
}
