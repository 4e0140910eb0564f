/*
 * Holds the three shot-key input handlers, all bound to DeviceKey.SHOT on the world's input. They
 * are built in initComponent, so they can be read only after that.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.input.DevicePointerId

class ShotButtonInputHandlerComponent : EntityComponent() {

    lateinit var manualShotButtonInputHandler: ManualShotButtonInputHandler
        private set

    lateinit var toggleShotButtonInputHandler: ShotButtonInputHandler
        private set

    lateinit var doubleTapShotInputHandler: DoubleTapInputHandler
        private set

    private var devicePointerId: DevicePointerId? = null

    /**
     * Must run before initComponent, which passes the pointer id to the manual and double-tap
     * handlers; a null id is passed as is.
     */
    fun init(devicePointerId: DevicePointerId?) {
        this.devicePointerId = devicePointerId
    }

    override fun initComponent() {
        manualShotButtonInputHandler = ManualShotButtonInputHandler(world.input, DeviceKey.SHOT, devicePointerId)
        toggleShotButtonInputHandler = ShotButtonInputHandler(world.input, DeviceKey.SHOT)
        doubleTapShotInputHandler = DoubleTapInputHandler(world.input, DeviceKey.SHOT, devicePointerId)
    }
}
