/*
 * Guards the object context: the check fails with IllegalStateException unless the caller runs on
 * the thread reported by the "spaces" PlatformHandler service.
 */
package alternativa.client.model.impl

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

private val spaceHandler by ServiceDelegate(PlatformHandler::class, "spaces")

fun Model.Companion.checkCallInSpaceThread() {
  check(Thread.currentThread() == spaceHandler.getThread()) {
    "Call object context is not in space thread. Current thread: " + Thread.currentThread().name
  }
}
