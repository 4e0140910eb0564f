package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.BattleEntity

/**
 * Sends the shared GetHealth singleton and returns the health a handler wrote into it.
 */
fun BattleEntity.getHealth(): Float = send(GetHealth).health
