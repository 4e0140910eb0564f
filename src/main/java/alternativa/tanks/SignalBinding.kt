/*
 * Handle for a signal listener, detachable or switchable via active.
 */
package alternativa.tanks

interface SignalBinding {

	fun detach()

	var active: Boolean
}
