/*
 * Base for on-screen controls. enable registers the subclass's pointer handler at zIndex and adds
 * a BEGIN_FRAME tick that calls update every frame, and disable undoes both.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.input.PointerHandler

abstract class InputElement<T : PointerHandler>(
        val world: World,
        val zIndex: Int
) : TickFunction {
    override val tickGroup = TickGroup.BEGIN_FRAME

    fun enable() {
        world.pointerInput.add(getInputHandler(), zIndex)
        world.addTickFunction(this)
    }

    fun disable() {
        world.pointerInput.remove(getInputHandler())
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        update()
    }

    /**
     * Must return the same instance on every call, since disable removes whatever this returns.
     */
    abstract fun getInputHandler(): T

    abstract fun update()
}
