/*
 * Registers a Date codec with the protocol service when started; it creates no other services.
 */
package alternativa.client

import alternativa.ServiceDelegate
import alternativa.client.protocol.codec.DateCodec
import alternativa.osgi.OSGi
import alternativa.protocol.IProtocol
import java.util.Date

class AlternativaClientAndroidActivator {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    fun start(osgiInstance: OSGi) {
        registerCodecs()
    }

    private fun registerCodecs() {
        // Date values sent through the protocol are encoded by DateCodec.
        protocol.registerCodecForType(Date::class, DateCodec())
    }
}
