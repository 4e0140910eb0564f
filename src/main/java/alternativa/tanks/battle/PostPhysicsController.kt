/*
 * A hook run after a physics step; the property enables it by default.
 */
package alternativa.tanks.battle

interface PostPhysicsController {

    val isPhysicsControllerEnabled: Boolean get() = true

    fun runAfterPhysicsUpdate(deltaTimeSec: Float)
}
