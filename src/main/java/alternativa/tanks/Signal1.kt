/*
 * Signal with one argument, held in this signal's dispatcher only while dispatch runs.
 */
package alternativa.tanks

class Signal1<T> : AbstractSignal<(T) -> Unit>() {

	private val dispatcher = Dispatcher<T>()

	fun dispatch(arg: T) {
		dispatcher.arg = arg
		dispatch(dispatcher)
		dispatcher.arg = null
	}

	private class Dispatcher<T> : SignalDispatcher<(T) -> Unit> {

		var arg: T? = null

		override fun dispatch(binding: SignalBindingImpl<(T) -> Unit>) {
			// Listeners are not called when a null argument is dispatched.
			arg?.let {
				val listener = binding.listener
				listener.invoke(it)
			}
		}
	}
}
