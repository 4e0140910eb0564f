package alternativa.tanks.battle

interface PostPhysicsController {

    /**
     * Enabled by default; override returning false to skip the post-step call.
     */
    fun isPhysicsControllerEnabled(): Boolean = true

    fun runAfterPhysicsUpdate(deltaTimeSec: Float)
}
