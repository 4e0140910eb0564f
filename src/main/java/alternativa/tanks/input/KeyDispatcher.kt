/*
 * Makes a touch area act as one device key. A pointer accepted inside activationArea presses the
 * key on activate and releases it on deactivate, and the optional callback is told true or false
 * each time.
 */
package alternativa.tanks.input

open class KeyDispatcher(
        private val input: Input,
        private val deviceKey: DeviceKeyId,
        private val activationArea: InputArea,
        private val pointerCallback: ((Boolean) -> Unit)? = null
) : SinglePointerHandler() {

    override fun accept(pointerPosition: PointerPosition): Boolean =
            activationArea.contains(pointerPosition)

    override fun activate(pointerPosition: PointerPosition) {
        input.setKeyState(deviceKey, true)
        pointerCallback?.invoke(true)
    }

    override fun update(pointerPosition: PointerPosition) {

    }

    override fun deactivate(pointerPosition: PointerPosition) {
        input.setKeyState(deviceKey, false)
        pointerCallback?.invoke(false)
    }

}
