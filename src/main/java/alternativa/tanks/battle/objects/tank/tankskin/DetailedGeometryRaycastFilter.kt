/*
 * Decides per battle entity whether it passes a detailed-geometry ray filter.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.BattleEntity

interface DetailedGeometryRaycastFilter {
    operator fun invoke(battleEntity: BattleEntity): Boolean
}
