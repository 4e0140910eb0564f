/*
 * Contract for a bundle entry point that is started with the OSGi instance and may throw
 * InterruptedException.
 */
package alternativa.osgi.bundle

import alternativa.osgi.OSGi

interface IBundleActivator {
    @Throws(InterruptedException::class)
    fun start(osgi: OSGi)
}
