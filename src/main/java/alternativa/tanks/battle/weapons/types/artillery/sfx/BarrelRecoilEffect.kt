package alternativa.tanks.battle.weapons.types.artillery.sfx

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

/**
 * Эффект анимации отдачи орудия. Граница сцены не проверяется.
 *
 * @param barrel Объект анимации.
 * @param recoilLength Длина в мировых единицах на которую смещается ствол.
 * @param recoilTime Время в миллисекундах, на протяжении которого ствол смещается назад.
 * @param effectTime Продолжительность эффекта в мс.
 */
class BarrelRecoilEffect(private val barrel: Object3D, private val recoilLength: Float, private val recoilTime: Float, private val effectTime: Float) : GraphicEffect {
    /**
     * The rest position is captured at construction, and destroy puts the barrel back there.
     */
    private val initialCannonY: Float = barrel.y
    private var elapsedTime: Int = 0

    /**
     * @return Текущее смещение ствола.
     */
    val currentBarrelOffset: Float
        get() = barrel.y - initialCannonY

    override fun addedToScene(container: Object3DContainer) {
        elapsedTime = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        elapsedTime += timeDeltaMs
        if (elapsedTime >= effectTime) {
            return false
        }
        if (elapsedTime < recoilTime) {
            // The barrel moves back linearly over recoilTime, then returns over the rest of
            // effectTime. With length 20, recoilTime 100 and effectTime 400, the offset is -10 at
            // both 50 ms and 250 ms.
            barrel.y = initialCannonY - elapsedTime / recoilTime * recoilLength
        } else {
            barrel.y = initialCannonY + (elapsedTime - recoilTime) / (effectTime - recoilTime) * recoilLength - recoilLength
        }
        return true
    }

    override fun destroy() {
        barrel.y = initialCannonY
    }
}
