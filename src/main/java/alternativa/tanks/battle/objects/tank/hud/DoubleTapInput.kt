/*
 * Routes each touch inside a laid-out HUD rectangle to one of two places. A tap that closely
 * follows the previous one in time and horizontal distance goes to the shot button's double-tap
 * handler, and any other tap goes to camera control. MainPointerHandler picks a route on press and
 * forwards update and deactivate to it until release. The order must be initComponent, init, then
 * startComponent, because startComponent reads lateinit state that both of them set. A layout
 * listener keeps rect matched to the params.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DevicePointer
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.input.setPointerState
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings

import tanks.client.android.ui.extension.dpi

import kotlin.math.abs

class DoubleTapInput : EntityComponent(), HudElementsParams.LayoutListener {
    private val mainPointerhandler: MainPointerHandler = MainPointerHandler()
    private val cameraPointerHandler: CameraPointerHandler = CameraPointerHandler()

    private lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent
    private lateinit var shotButtonPointerHandler: ShotButtonPointerHandler
    private var activePointerHandler: DoubleTapInputPointerHandler? = null
    /**
     * Game time of the latest tap and, in lastTapX, its x position, both 0 before the first tap.
     * While double tap is enabled, isDoubleTap overwrites both on every call.
     */
    private var lastTapTime = 0
    private var lastTapX = 0f
    private var pointerX = 0f
    private var pointerY = 0f
    private var isDoubleTapEnabled = false

    private lateinit var touchAreaParams: HudRectParams

    private val rect = InputRect()
    private lateinit var shootingSettings: ShootingControlSettings

    override fun initComponent() {
        shotButtonInputHandlerComponent = entity.getComponent(ShotButtonInputHandlerComponent::class)
        entity.on<DisableDoubleTapShot> { disableDoubleTap() }
        entity.on<EnableDoubleTapShot> { isDoubleTapEnabled = true }
    }

    override fun startComponent() {
        super.startComponent()
        // Built here because it needs the shot component looked up in initComponent.
        shotButtonPointerHandler = ShotButtonPointerHandler(shotButtonInputHandlerComponent.doubleTapShotInputHandler)

        touchAreaParams.subscribe(this)
        // Copies the current bounds into rect right away, so hit tests work before any layout
        // change.
        onLayoutUpdate()

        world.pointerInput.add(mainPointerhandler, -99)
    }

    /**
     * Double tap stays off unless it is enabled here or by EnableDoubleTapShot.
     */
    fun init(touchAreaParams: HudRectParams, shootingSettings: ShootingControlSettings, isDoubleTapEnabled: Boolean = false) {
        this.touchAreaParams = touchAreaParams
        this.shootingSettings = shootingSettings
        this.isDoubleTapEnabled = isDoubleTapEnabled
    }

    override fun onLayoutUpdate() {
        with(touchAreaParams) {
            rect.setRect(left, top, right, bottom)
        }
    }

    private fun isDoubleTap(x: Float, y: Float): Boolean {
        if (!isDoubleTapEnabled) return false;

        // Gap since the last tap. For example, with the last tap at 1000 and now at 1180, the gap
        // is 180, which falls inside a 50..300 window.
        val time = world.gameTime - lastTapTime
        val minTime = shootingSettings.minTimeMs
        val maxTime = shootingSettings.maxTimeMs
        val distancePixels = abs(x - lastTapX)
        // Only horizontal distance counts, and it is divided by dpi before the comparison. For
        // example, 60 px at dpi 3 gives 20.
        val distanceDp = distancePixels / dpi

        //first tap
        lastTapX = x
        // The current tap becomes the reference before any early return, so a rejected tap still
        // restarts the window.
        lastTapTime = world.gameTime
        // While the toggle shot handler is active, no tap counts as a double tap.
        if (shotButtonInputHandlerComponent.toggleShotButtonInputHandler.isActive) {
            return false
        }

        //second tap
        if (time in minTime..maxTime) { //check hold-time between taps
            //check hold-distance between taps
            if (distanceDp <= shootingSettings.maxDistanceBetweenTouch) { return true }
        }
        return false
    }

    override fun destroyComponent() {
        super.destroyComponent()
        world.pointerInput.remove(mainPointerhandler)
        touchAreaParams.unsubscribe(this)
    }

    private fun disableDoubleTap() {
        throw NotImplementedError()
    }

    interface DoubleTapInputPointerHandler {
        fun activate(pointerPosition: PointerPosition)
        fun update(pointerPosition: PointerPosition)
        fun deactivate(pointerPosition: PointerPosition)
    }

    inner class MainPointerHandler : SinglePointerHandler() {

        override fun accept(pointerPosition: PointerPosition): Boolean {
            // Rejects touches while the shot route is active. Otherwise the touch must fall inside
            // rect.
            return activePointerHandler != shotButtonPointerHandler &&
                    rect.contains(pointerPosition)
        }

        override fun activate(pointerPosition: PointerPosition) {
            pointerX = pointerPosition.x
            pointerY = pointerPosition.y
            // The route is chosen once per touch. A second tap within the time window and the
            // distance limit shoots, and any other tap moves the camera.
            activePointerHandler = if (isDoubleTap(pointerX, pointerY)) {
                shotButtonPointerHandler
            } else {
                cameraPointerHandler
            }
            activePointerHandler?.activate(pointerPosition)
        }

        override fun update(pointerPosition: PointerPosition) {
            pointerX = pointerPosition.x
            pointerY = pointerPosition.y
            activePointerHandler?.update(pointerPosition)
        }

        override fun deactivate(pointerPosition: PointerPosition) {
            activePointerHandler?.deactivate(pointerPosition)
            // Cleared so that the next press picks its route afresh and accept stops rejecting.
            activePointerHandler = null
        }
    }

    inner class CameraPointerHandler : DoubleTapInputPointerHandler {

        override fun activate(pointerPosition: PointerPosition) {
            world.input.setPointerState(DevicePointer.CAMERA, pointerPosition, true)
        }

        override fun update(pointerPosition: PointerPosition) {
            world.input.setPointerState(DevicePointer.CAMERA, pointerPosition, true)
        }

        override fun deactivate(pointerPosition: PointerPosition) {
            world.input.setPointerState(DevicePointer.CAMERA, pointerPosition, false)
        }
    }

    /**
     * Passes the x and y of each position on to the double-tap input handler.
     */
    class ShotButtonPointerHandler(private val inputHandler: DoubleTapInputHandler) : DoubleTapInputPointerHandler {

        override fun activate(pointerPosition: PointerPosition) {
            inputHandler.activate(pointerPosition.x, pointerPosition.y)
        }

        override fun update(pointerPosition: PointerPosition) {
            inputHandler.update(pointerPosition.x, pointerPosition.y)
        }

        override fun deactivate(pointerPosition: PointerPosition) {
            inputHandler.deactivate(pointerPosition.x, pointerPosition.y)
        }
    }
}
