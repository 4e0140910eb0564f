/*
 * Exposes Dispatchers.Space, a coroutine dispatcher that runs work on the handler of the
 * PlatformHandler service named "spaces".
 */
@file:JvmName("SpaceCoroutineDispatcherKt")

package alternativa.client

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Looked up by the name "spaces" rather than by type alone; the dispatcher is built from it only
 * once, on first access.
 */
private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

/**
 * Диспетчер корутин, работающий на обработчике PlatformHandler с именем "spaces".
 */
val Dispatchers.Space: HandlerDispatcher by lazy { spaceHandler.handler.asCoroutineDispatcher() }
