package alternativa.tanks.models.weapons.targeting.priority.targeting

import alternativa.tanks.entity.BattleEntity

/**
 * Higher values are preferred. Callers take maxima and weighted sums of the results.
 */
fun interface TargetPriorityCalculator {
    /**
     * @param target цель, для которой рассчитывается приоритет
     * @param distance расстояние до цели
     * @param angle угол направления наводки
     * @return приоритет наведения на цель
     */
    fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float
}
