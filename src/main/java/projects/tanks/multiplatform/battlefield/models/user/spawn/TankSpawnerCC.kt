/*
 * Constructor data for the tank spawner model, holding a single Short incarnation id that defaults
 * to 0.
 */
package projects.tanks.multiplatform.battlefield.models.user.spawn

class TankSpawnerCC {

    var incarnationId: Short = 0

    constructor()

    constructor(incarnationId: Short) {
        this.incarnationId = incarnationId
    }
    override fun toString(): String {
        val sb = StringBuilder("TankSpawnerCC [")
        sb.append("incarnationId = ").append(incarnationId).append(" ")
        sb.append("]")
        return sb.toString()
    }

}
