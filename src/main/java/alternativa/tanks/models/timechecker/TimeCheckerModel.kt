package alternativa.tanks.models.timechecker

import projects.tanks.multiplatform.battlefield.models.anticheat.timechecker.TimeCheckerModelBase

/**
 * Answers the server's time pings with the client's own clock (ms since the model started) and
 * the server time it was sent, so the server can check that the client's clock runs true.
 */
class TimeCheckerModel : TimeCheckerModelBase() {
    private val startTime = System.currentTimeMillis()

    override fun ping(serverSessionTime: Int, clientPing: Float) {
        server.pong((System.currentTimeMillis() - startTime).toInt(), serverSessionTime)
    }
}
