/*
 * Turns touches inside a laid-out HUD rectangle into camera pointer state in world input. init
 * must supply the rectangle params before initComponent runs. initComponent registers a dispatcher
 * at Z_INDEX and wraps activationArea with the params. destroyComponent unregisters both. The
 * dispatcher takes a pointer only when it starts inside activationArea. It then reports the
 * pointer as pressed on activate and update, and as released on deactivate.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.input.InputRectWithLayoutParams
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DevicePointer
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.InputArea
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.input.setPointerState
import alternativa.tanks.services.hud.params.HudRectParams

class CameraPointerInputComponent : EntityComponent() {
    private val activationArea = InputRect()
    private lateinit var touchAreaParams: HudRectParams
    private lateinit var inputRect: InputRectWithLayoutParams

    /**
     * Must run before initComponent, because createInputHandler reads this lateinit property and
     * throws if it is unset.
     */
    fun init(touchAreaParams: HudRectParams) {
        this.touchAreaParams = touchAreaParams
    }

    override fun initComponent() {
        super.initComponent()
        createInputHandler()
    }

    private fun createInputHandler() {
        val pointer = DevicePointer.CAMERA
        pointerDispatcher = DevicePointerDispatcher(pointer, activationArea)
        world.pointerInput.add(pointerDispatcher, Z_INDEX)
        // The wrapper gets the same InputRect that the dispatcher tests against, so both share one
        // set of bounds.
        inputRect = InputRectWithLayoutParams(activationArea, touchAreaParams).apply {
            watchParams()
        }
    }

    override fun destroyComponent() {
        super.destroyComponent()
        world.pointerInput.remove(pointerDispatcher)
        inputRect.unwatchParams()
    }

    /**
     * Assigned only in createInputHandler, so calling destroyComponent before initComponent would
     * hit an uninitialized lateinit.
     */
    private lateinit var pointerDispatcher: DevicePointerDispatcher

    inner class DevicePointerDispatcher(
        private val devicePointer: DevicePointerId,
        private val activationArea: InputArea
    ) : SinglePointerHandler() {

        override fun accept(pointerPosition: PointerPosition): Boolean {
            return activationArea.contains(pointerPosition)
        }

        override fun activate(pointerPosition: PointerPosition) {
            world.input.setPointerState(devicePointer, pointerPosition, true)
        }

        override fun update(pointerPosition: PointerPosition) {
            world.input.setPointerState(devicePointer, pointerPosition, true)
        }

        override fun deactivate(pointerPosition: PointerPosition) {
            world.input.setPointerState(devicePointer, pointerPosition, false)
        }
    }

    companion object {
        const val Z_INDEX = -100
    }
}
