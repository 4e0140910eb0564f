package alternativa.tanks.battle.tutorial

import alternativa.client.space
import alternativa.tanks.entity.EntityComponent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Coroutines launched here run on Dispatchers.space and are cancelled when the component is
 * destroyed.
 */
class CoroutineScopeComponent : EntityComponent(), CoroutineScope {
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.space + job

    override fun destroyComponent() {
        super.destroyComponent()
        job.cancel()
    }
}
