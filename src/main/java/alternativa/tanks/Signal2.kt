/*
 * Signal with two arguments, held in this signal's dispatcher only while dispatch runs and cleared
 * afterwards.
 */
package alternativa.tanks

class Signal2<P1, P2> : AbstractSignal<(P1, P2) -> Unit>() {

	private val dispatcher = Dispatcher<P1, P2>()

	fun dispatch(p1: P1, p2: P2) {
		dispatcher.p1 = p1
		dispatcher.p2 = p2
		dispatch(dispatcher)
		dispatcher.p1 = null
		dispatcher.p2 = null
	}

	private class Dispatcher<P1, P2> : SignalDispatcher<(P1, P2) -> Unit> {

		var p1: P1? = null
		var p2: P2? = null

		override fun dispatch(binding: SignalBindingImpl<(P1, P2) -> Unit>) {
			// If either argument is null, the listener is not called.
			val p1 = p1 ?: return
			val p2 = p2 ?: return
			binding.listener.invoke(p1, p2)
		}
	}
}
