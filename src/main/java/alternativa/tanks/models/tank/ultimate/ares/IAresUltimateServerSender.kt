/*
 * Contract for sending an Ares ultimate shot with its time and gun direction.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.math.Vector3

interface IAresUltimateServerSender {
    fun shoot(time: Int, gunDirection: Vector3)

}
