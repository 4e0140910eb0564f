/*
 * On bundle start, registers a fresh Protocol object as the IProtocol service with the given OSGi
 * instance.
 */
package alternativa.protocol.osgi

import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.protocol.IProtocol
import alternativa.protocol.impl.Protocol

class AlternativaProtocolActivator : IBundleActivator {

    override fun start(osgi: OSGi) {
        osgi.registerService(IProtocol::class, Protocol())
    }

}
