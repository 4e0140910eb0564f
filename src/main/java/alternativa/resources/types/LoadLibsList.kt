/*
 * Starts one concurrent library load per prop library resource and returns handles in input order.
 */
package alternativa.resources.types

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import projects.tanks.resources.types.PropLibResource

internal suspend fun CoroutineScope.loadLibsList(
    resources: List<PropLibResource>,
    loader: MapResourceLoader
): List<Deferred<Unit>> = resources.map { resource ->
    async {
        // The handle carries no value; awaiting it only signals completion or rethrows a failure.
        loader.loadLib(resource)
    }
}
