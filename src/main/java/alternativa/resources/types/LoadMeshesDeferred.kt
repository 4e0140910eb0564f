/*
 * Delegates mesh loading for the given prop keys to loadMeshes, using the supplied libs.
 */
package alternativa.resources.types

import alternativa.engine3d.objects.mesh.Mesh

suspend fun MapResourceLoader.loadMeshesDeferred(
    assets: Set<PropKey>,
    libs: MapResourceLoader.PropLibs
): Map<PropKey, List<Mesh>> = loadMeshes(assets, libs)
