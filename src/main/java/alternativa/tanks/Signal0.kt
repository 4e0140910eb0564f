/*
 * Signal with no arguments; one stateless dispatcher object, shared by all instances, calls a
 * binding's listener directly.
 */
package alternativa.tanks

class Signal0 : AbstractSignal<() -> Unit>() {

	fun dispatch() {
		dispatch(Dispatcher)
	}

	private object Dispatcher : SignalDispatcher<() -> Unit> {

		override fun dispatch(binding: SignalBindingImpl<() -> Unit>) {
			val listener = binding.listener
			listener.invoke()
		}
	}
}
