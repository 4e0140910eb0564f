package alternativa.tanks.battle.tutorial

import alternativa.client.Space
import alternativa.tanks.entity.EntityComponent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Coroutines launched here run on Dispatchers.Space and are cancelled when the component is
 * destroyed.
 */
class CoroutineScopeComponent : EntityComponent(), CoroutineScope {
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Space + job

    override fun destroyComponent() {
        super.destroyComponent()
        job.cancel()
    }
}
