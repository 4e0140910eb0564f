/*
 * A mutable pose that callers fill in place, either by copying another state or by blending two
 * states.
 */
package alternativa.tanks.bonuses

/**
 * Pivot height and rotation angles of a bonus.
 */
class BattleBonusState {
    var pivotZ: Float = 0f
    var angleX: Float = 0f
    var angleZ: Float = 0f

    /**
     * A linear blend where t=0 gives s1 and t=1 gives s2; t is not clamped, so values outside 0..1
     * extrapolate.
     */
    fun interpolate(s1: BattleBonusState, s2: BattleBonusState, t: Float) {
        pivotZ = s1.pivotZ + (s2.pivotZ - s1.pivotZ) * t
        angleX = s1.angleX + (s2.angleX - s1.angleX) * t
        angleZ = s1.angleZ + (s2.angleZ - s1.angleZ) * t
    }

    fun copy(src: BattleBonusState) {
        pivotZ = src.pivotZ
        angleX = src.angleX
        angleZ = src.angleZ
    }
}
