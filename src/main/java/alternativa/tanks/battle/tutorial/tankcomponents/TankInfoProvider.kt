/*
 * Writes the tank's interpolated position and its orientation as Euler angles to Android's warning
 * log. The camera pointer binding stores the game time of each release, and a press that comes
 * within 300 ms of that release triggers the log.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.math.Quaternion
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent

import android.util.Log

class TankInfoProvider : EntityComponent() {

    private lateinit var tankPhysics: TankPhysicsComponent

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        input.addPointerBinding(GamePointer.CAMERA, this::onPointer)
    }

    private var lastPointerUpTime: Int = 0

    // A quick second press on the camera pointer logs the tank transform
    private fun onPointer(e: GamePointerEvent) {
        if (e.isActive) {
            // Example: a release at 5000 and a press at 5250 give 250 < 300, so the log is
            // written. A press at 5300 gives exactly 300 and is ignored.
            if (world.gameTime - lastPointerUpTime < 300) {
                lastPointerUpTime = 0
                logTankTransform()
            }
        } else {
            lastPointerUpTime = world.gameTime
        }
    }

    private fun logTankTransform() {
        Log.w(">>>", "Position: " + tankPhysics.interpolatedPosition)
        Log.w(">>>", "Rotation: " + tankPhysics.interpolatedOrientation.getEulerAngles())
    }
}
