/*
 * Registers three resource types with the Android resource registry when the bundle starts,
 * pairing each type constant and class with a factory that builds an instance from resource info
 * and a data provider.
 */
package projects.tanks.resources.osgi

import alternativa.ServiceDelegate
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.protocol.IProtocol
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import alternativa.resources.types.MapResource
import alternativa.resources.types.Tanks3DSResource
import projects.tanks.resources.types.PropLibResource

@Suppress("UNUSED")
class TanksResourcesActivator : IBundleActivator {
  private val resourceRegistryAndroid  by ServiceDelegate(ResourceRegistryAndroid::class)
  private val resourceRegistry  by ServiceDelegate(ResourceRegistry::class)
  private val protocol by ServiceDelegate(IProtocol::class)

  override fun start(osgi: OSGi) {
    // Map resources also receive the generic resource registry and protocol, read from the service
    // delegates each time the factory runs.
    resourceRegistryAndroid.registerResourceType(MapResource.TYPE, MapResource::class){ resourceInfo, dataProvider -> MapResource(resourceInfo, dataProvider, resourceRegistry, protocol)}
    resourceRegistryAndroid.registerResourceType(PropLibResource.TYPE, PropLibResource::class){ resourceInfo, dataProvider -> PropLibResource(resourceInfo, dataProvider)}
    resourceRegistryAndroid.registerResourceType(Tanks3DSResource.TYPE, Tanks3DSResource::class) { resourceInfo, dataProvider -> Tanks3DSResource(resourceInfo, dataProvider)}
  }
}
