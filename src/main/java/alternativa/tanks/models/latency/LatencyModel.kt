/*
 * Answers each ping from the server immediately with a pong.
 */
package alternativa.tanks.models.latency

import projects.tanks.multiplatform.battleservice.model.latency.LatencyModelBase

class LatencyModel : LatencyModelBase() {
    override fun ping() {
        server.pong()
    }
}
