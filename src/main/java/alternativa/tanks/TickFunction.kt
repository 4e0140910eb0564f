package alternativa.tanks

interface TickFunction {

	/**
	 * When false, the function stays in its group but is skipped.
	 */
	val tickEnabled: Boolean
		get() = true

	val tickGroup: TickGroup

	/**
	 * @param time Current time in milliseconds.
	 * @param deltaMillis Time elapsed from the previous invocation in milliseconds.
	 */
	fun tick(time: Int, deltaMillis: Int)
}
