/*
 * Single no-argument callback, onPacketLoaded, which passes no packet data to implementers.
 */
package alternativa.client.model

interface PacketLoadedListener {

  fun onPacketLoaded()
}
