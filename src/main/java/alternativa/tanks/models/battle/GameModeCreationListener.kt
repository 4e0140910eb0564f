package alternativa.tanks.models.battle

import alternativa.tanks.entity.BattleEntity

/**
 * Implement to act only after mode components exist on the entity.
 */
interface GameModeCreationListener {

    /**
     * Called as soon as game mode components are assembled.
     */
    fun onGameModeCreated(entity: BattleEntity)
}
