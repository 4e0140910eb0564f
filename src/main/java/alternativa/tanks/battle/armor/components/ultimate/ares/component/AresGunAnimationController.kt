/*
 * Moves the ultimate's inbuilt gun mesh with an AnimatedLinearMotor: start plays the motion
 * forward, the motor calls onRecoil back, and a true report plays it in reverse. The motor itself
 * is the tick function that the world must advance.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.battle.objects.tank.tankskin.AnimatedLinearMotor
import alternativa.tanks.battle.objects.tank.tankskin.AnimationController

class AresGunAnimationController(gunMesh: Mesh) : AnimationController {

    val animation: AnimatedLinearMotor

    override val tickFunction: TickFunction
        get() = animation


    override fun start() {
        animation.play()
    }

    /**
     * Passed to the motor as its callback when it is built; a false value leaves the motor alone.
     */
    internal fun onRecoil(recoiled: Boolean) {
        if (recoiled) {
            animation.playReverse()
        }
    }

    override fun stop() {

    }

    init {
        animation = AnimatedLinearMotor(gunMesh, animationConfig, this::onRecoil)
    }

    companion object {
        /**
         * The config lives in the companion object, so every controller instance shares this one.
         */
        val animationConfig = AnimatedLinearMotor.Config(Vector3(0f, -100f, 0f), 100, 1000)
    }
}
