/*
 * Exposes one mutable ping value that other code reads and sets.
 */
package alternativa.tanks.services.ping

interface PingService {
   var ping: Float
}
