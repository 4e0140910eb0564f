/*
 * Runs resource loads on a fixed thread pool while keeping this class's state changes and listener
 * calls on the platform handler's thread. load, called on that thread, marks a NEW resource
 * LOADING and launches resource.load() on the pool. Completion is posted back to the handler
 * thread, which marks the resource LOADED and drains its listeners; a failure posts a reset to NEW
 * instead.
 */
package alternativa.resources.resource

import alternativa.AlternativaLogger
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.Resource
import alternativa.resources.ResourceState

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class ResourceLoaderServiceImpl(
    val handler: PlatformHandler,
    threadPoolSize: Int,
) : ResourceLoaderService, CoroutineScope {

    /**
     * Pool threads run resource.load(); the dispatcher is also this scope's context, so launch
     * uses it.
     */
    private val executorService = Executors.newFixedThreadPool(threadPoolSize).asCoroutineDispatcher()
    override val coroutineContext: CoroutineContext get() = executorService

    /**
     * Counts loads started but not yet finished. It is atomic because it is incremented on the
     * handler thread and decremented on pool threads.
     */
    private val loadingResources = AtomicInteger(0)

    override var onErrorHandler: (Resource, Throwable) -> Unit = { _, _ -> }

    override var progressHandler: (Int) -> Unit = { _ -> }

    override fun getResourceState(resource: Resource): ResourceState {
        return resource.state
    }

    override fun addResourceLoadListener(resource: Resource, listener: (Resource) -> Unit) {
        assertHandlerThread()
        // Skips a listener that is already registered, so each listener is called at most once per
        // completion.
        if (!resource.loadCompleteListeners.contains(listener)) {
            resource.loadCompleteListeners.add(listener)
        }
    }

    override fun removeResourceLoadListener(resource: Resource, listener: (Resource) -> Unit) {
        assertHandlerThread()
        resource.loadCompleteListeners.remove(listener)
    }

    override fun load(resource: Resource) {
        assertHandlerThread()
        // Only NEW resources start loading; calls for LOADING or LOADED resources do nothing.
        if (resource.state == ResourceState.NEW) {
            resource.state = ResourceState.LOADING
            // Set before the coroutine starts, so the callback is already in place when
            // resource.load() runs.
            resource.mainLoadCompleteListener = this::onResourceLoadingComplete
            loadingResources.incrementAndGet()
            progressHandler(loadingResources.get())
            launch {
                try {
                    resource.load()
                } catch (t: Throwable) {
                    handler.post(HandlerTask {
                        if (resource.state == ResourceState.LOADING) {
                            // Back to NEW so a later load can start again.
                            resource.state = ResourceState.NEW
                            resource.mainLoadCompleteListener = null
                        }
                    })
                    // Runs on the pool thread, not the handler thread, and may run before the
                    // posted reset.
                    onErrorHandler(resource, t)
                    AlternativaLogger.error(this, "Error in load resource $resource, message = ${t.message}", t)
                } finally {
                    // Runs after both success and failure, so the counter returns to its value
                    // before this load.
                    loadingResources.decrementAndGet()
                    progressHandler(loadingResources.get())
                }
            }
        }
    }

    override fun unload(resource: Resource) {
        assertHandlerThread()
        if (resource.state == ResourceState.LOADED) {
            resource.state = ResourceState.NEW
            resource.unload()
        }
    }

    private fun onResourceLoadingComplete(resource: Resource) {
        handler.post(HandlerTask {
            completeResourceLoadingInHandlerThread(resource)
        })
    }

    private fun completeResourceLoadingInHandlerThread(resource: Resource) {
        resource.state = ResourceState.LOADED
        resource.mainLoadCompleteListener = null
        // Each listener is removed before it is called, so the list ends empty and every listener
        // fires once.
        val iterator = resource.loadCompleteListeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            iterator.remove()
            listener(resource)
        }
    }

    private fun assertHandlerThread() {
        // Throws IllegalStateException when called from any thread other than the handler's.
        check(Thread.currentThread() == handler.getThread()) {
            "ResourceLoaderService was called from thread ${Thread.currentThread()}"
        }
    }

}
