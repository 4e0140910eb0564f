/*
 * Keeps the ping in a plain field that starts at zero.
 */
package alternativa.tanks.services.ping

open class PingServiceImpl : PingService {
   override var ping = 0f
}
