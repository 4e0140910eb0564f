/*
 * Turns raw device input into game-level input. Callers report device state through setAxisValue,
 * setKeyState and setPointerState, and describe how devices feed game axes, actions and pointers
 * through the map calls. Once per frame, processInput reads that state and does three things in
 * order: it sends pointer events to pointer bindings, recomputes every game axis, and sends
 * press/release events to action bindings. Edge flags gathered since the previous processInput are
 * then reset. Device entries are created lazily the first time a setter or map call names them.
 * Each listener gets one shared event object, which the next dispatch overwrites.
 */
package alternativa.tanks.input

import com.carrotsearch.hppc.ObjectObjectHashMap

/**
 * Maps device input (axes, keys, pointers) to game axes, actions and pointers
 * and dispatches the resulting events to bindings.
 */
class Input {
    /** Device axes by id. */
    private val deviceAxes = ObjectObjectHashMap<DeviceAxisId, DeviceAxis>()

    /** Device keys by id. */
    private val deviceKeys = ObjectObjectHashMap<DeviceKeyId, DeviceKey>()

    /** Device pointers by id. */
    private val devicePointers = ObjectObjectHashMap<DevicePointerId, DevicePointer>()

    /** Game axes by id. */
    private val gameAxes = ObjectObjectHashMap<GameAxisId, GameAxis>()

    /** Game actions by id. */
    private val gameActions = ObjectObjectHashMap<GameActionId, GameAction>()

    /** Game pointers by id. */
    private val gamePointers = ObjectObjectHashMap<GamePointerId, GamePointer>()

    /**
     * Bindings that registration calls edit. Dispatch loops over a snapshot in the matching Copy
     * list, so a listener that adds or removes bindings does not disturb the loop in progress.
     * Bindings added during a dispatch first receive events on the next processInput.
     */
    private val actionBindings = mutableListOf<GameActionBinding>()
    private val actionBindingsCopy = arrayListOf<GameActionBinding>()
    private val pointerBindings = mutableListOf<GamePointerBinding>()
    private val pointerBindingsCopy = arrayListOf<GamePointerBinding>()

    /** Reusable event. */
    private val actionEvent = GameActionEventImpl()

    /** Reusable event. */
    private val pointerEvent = GamePointerEventImpl()

    /**
     * Adds a contribution of deviceAxis value times scale to the game axis and creates the game
     * axis if needed. The device axis may not exist yet; processAxes skips this mapping until
     * setAxisValue creates it. Mapping the same pair twice throws IllegalArgumentException.
     */
    fun mapAxis(gameAxisId: GameAxisId, deviceAxisId: DeviceAxisId, scale: Float = 1f) {
        if (hasAxisMapping(gameAxisId, deviceAxisId)) {
            throw IllegalArgumentException("Duplicate mapping (GameAxis.$gameAxisId => DeviceAxis.$deviceAxisId)")
        }

        val gameAxis = gameAxes.getOrPut(gameAxisId) { GameAxis() }
        gameAxis.axisMappings.add(GameAxisToAxisMapping(deviceAxisId, scale))
    }

    /**
     * Removes only the device-axis mappings. Key and pointer mappings on the same game axis stay,
     * and an unknown game axis is ignored.
     */
    fun unmapAxis(gameAxisId: GameAxisId, deviceAxisId: DeviceAxisId) {
        val gameAxis = gameAxes[gameAxisId] ?: return
        gameAxis.axisMappings
                .removeAll { it.deviceAxisId == deviceAxisId }
    }

    private fun hasAxisMapping(gameAxisId: GameAxisId, deviceAxisId: DeviceAxisId) =
            gameAxes[gameAxisId]?.axisMappings?.any { it.deviceAxisId == deviceAxisId } ?: false

    /**
     * While the key is held it adds scale itself, not a multiple of it. For example, a key with
     * scale 1 and another with scale -1 held together sum to 0.
     */
    fun mapAxis(gameAxisId: GameAxisId, deviceKeyId: DeviceKeyId, scale: Float = 1f) {
        if (hasAxisMapping(gameAxisId, deviceKeyId)) {
            throw IllegalArgumentException("Duplicate mapping (GameAxis.$gameAxisId => DeviceKey.$deviceKeyId)")
        }

        val gameAxis = gameAxes.getOrPut(gameAxisId) { GameAxis() }
        gameAxis.keyMappings.add(GameAxisToKeyMapping(deviceKeyId, scale))
    }

    private fun hasAxisMapping(gameAxisId: GameAxisId, deviceKeyId: DeviceKeyId) =
            gameAxes[gameAxisId]?.keyMappings?.any { it.deviceKeyId == deviceKeyId } ?: false

    /**
     * Each call appends a new mapping, even for a pointer already mapped to this axis. range is
     * the displacement from the touch-down position that gives a full axis value.
     */
    fun mapAxis(gameAxisId: GameAxisId, devicePointerId: DevicePointerId, pointerAxis: PointerAxis, range: Float) {
        val value = when (pointerAxis) {
            PointerAxis.X -> PointerAxisX
            PointerAxis.Y -> PointerAxisY
        }
        val gameAxis = gameAxes.getOrPut(gameAxisId) { GameAxis() }
        gameAxis.pointerMappings.add(GameAxisToPointerMapping(devicePointerId, value, range))
    }

    /**
     * Every listed key gets the action id in its list. The action counts as pressed while any of
     * those keys is held.
     */
    fun mapAction(gameActionId: GameActionId, deviceKeyId: DeviceKeyId, vararg deviceKeyIds: DeviceKeyId) {
        gameActions.getOrPut(gameActionId) { GameAction() }
        getDeviceKey(deviceKeyId).mappedGameActions.add(gameActionId)
        for (keyId in deviceKeyIds) {
            getDeviceKey(keyId).mappedGameActions.add(gameActionId)
        }
    }

    /**
     * A device pointer feeds one game pointer, so a later call replaces the earlier target.
     * Several device pointers may still feed the same game pointer.
     */
    fun mapPointer(gamePointerId: GamePointerId, devicePointerId: DevicePointerId) {
        gamePointers.getOrPut(gamePointerId) { GamePointer() }
        getDevicePointer(devicePointerId).mappedGamePointer = gamePointerId
    }

    /**
     * The value persists until it is overwritten, so a device axis keeps contributing its last
     * reported value.
     */
    fun setAxisValue(deviceAxisId: DeviceAxisId, value: Float) {
        val deviceAxis = deviceAxes.getOrPut(deviceAxisId) { DeviceAxis() }
        deviceAxis.value = value
    }

    fun setKeyState(deviceKeyId: DeviceKeyId, isPressed: Boolean) {
        val deviceKey = getDeviceKey(deviceKeyId)
        // State is acted on only when it changes, so repeated press reports for a held key do not
        // raise the press counts.
        if (deviceKey.isPressed != isPressed) {
            deviceKey.isPressed = isPressed
            val mappedGameActions = deviceKey.mappedGameActions
            for (i in 0 until mappedGameActions.size) {
                val gameActionId = mappedGameActions[i]
                // Null after removeMappings() cleared gameActions, because keys still list the
                // removed ids.
                val gameAction = gameActions[gameActionId]
                if (gameAction != null) {
                    if (isPressed) gameAction.incPressCount() else gameAction.decPressCount()
                }
            }
        }
    }

    /**
     * The device pointer is updated even when it is unmapped, because pointer axis mappings read
     * devicePointers directly.
     */
    fun setPointerState(devicePointerId: DevicePointerId, x: Float, y: Float, isActive: Boolean) {
        val devicePointer = getDevicePointer(devicePointerId)
        devicePointer.isActive = isActive
        devicePointer.x = x
        devicePointer.y = y

        val gamePointerId = devicePointer.mappedGamePointer
        if (gamePointerId != null) {
            val gamePointer = gamePointers[gamePointerId]
            if (gamePointer != null) {
                gamePointer.isActive = isActive
                // The comparison is against wasActive, the state at the last processInput, and not
                // against the previous call. Down then up within one frame leaves isActive false
                // with wasActivated true, so processPointers still reports both edges.
                if (isActive && !gamePointer.wasActive) {
                    gamePointer.wasActivated = true
                } else if (!isActive && gamePointer.wasActive) {
                    gamePointer.wasDeactivated = true
                }
                gamePointer.x = x
                gamePointer.y = y
            }
        }
    }

    /**
     * Returns the value computed by the last processInput, or 0 for an axis that has no mappings.
     */
    fun getAxisValue(gameAxisId: GameAxisId): Float {
        return gameAxes[gameAxisId]?.value ?: 0f
    }

    fun addActionBinding(binding: GameActionBinding) {
        actionBindings.add(binding)
    }

    fun addActionBindings(bindings: List<GameActionBinding>) {
        actionBindings.addAll(bindings)
    }

    fun removeActionBindings(bindings: List<GameActionBinding>) {
        actionBindings.removeAll(bindings)
    }

    fun addPointerBinding(binding: GamePointerBinding) {
        pointerBindings.add(binding)
    }

    fun addPointerBindings(bindings: List<GamePointerBinding>) {
        pointerBindings.addAll(bindings)
    }

    fun removePointerBinding(binding: GamePointerBinding) {
        pointerBindings.remove(binding)
    }

    fun removePointerBindings(bindings: List<GamePointerBinding>) {
        pointerBindings.removeAll(bindings)
    }

    /**
     * Listeners are dropped, but mappings and device state stay.
     */
    fun removeBindings() {
        actionBindings.clear()
        pointerBindings.clear()
    }

    /**
     * Keys keep their listed action ids and device pointers keep their mappedGamePointer. Lookups
     * for those ids return null until the same ids are mapped again, and then the old links take
     * effect once more.
     */
    fun removeMappings() {
        gameAxes.clear()
        gameActions.clear()
        gamePointers.clear()
    }

    /**
     * Drops the axis with all its mappings, so getAxisValue returns 0 for it afterwards.
     */
    fun removeMappings(gameAxisId: GameAxisId) {
        gameAxes.remove(gameAxisId)
    }

    fun removeMappings(gameActionId: GameActionId) {
        gameActions.remove(gameActionId)
        for (entry in deviceKeys.values) {
            val deviceKey = entry as? DeviceKey ?: continue
            deviceKey.mappedGameActions.removeAll { it == gameActionId }
        }
    }

    fun removeMappings(gamePointerId: GamePointerId) {
        gamePointers.remove(gamePointerId)
        for (entry in devicePointers.values) {
            // Empty slots of the map's value array are skipped, as in processAxes.
            val devicePointer = entry as? DevicePointer ?: continue
            if (devicePointer.mappedGamePointer == gamePointerId) {
                devicePointer.mappedGamePointer = null
            }
        }
    }

    /** Dispatches collected pointer and action changes to bindings and updates game axes. */
    fun processInput() {
        // Pointer listeners run before processAxes, so getAxisValue called inside them returns the
        // previous frame's value. Action listeners run after it and see the current value.
        processPointers()
        processAxes()
        processActions()
    }

    private fun processAxes() {
        // The map's internal value array also holds empty slots, hence the type check.
        for (entry in gameAxes.values) {
            val gameAxis = entry as? GameAxis ?: continue
            // Contributions are summed, then clamped. For example, a device axis at 0.6 with scale
            // 1 plus a held key with scale 1 gives 1.6, which clamps to 1.
            var value = 0f
            val axisMappings = gameAxis.axisMappings
            for (i in 0 until axisMappings.size) {
                val mapping = axisMappings[i]
                val deviceAxis = deviceAxes[mapping.deviceAxisId]
                if (deviceAxis != null) {
                    value += deviceAxis.value * mapping.scale
                }
            }
            val keyMappings = gameAxis.keyMappings
            for (i in 0 until keyMappings.size) {
                val mapping = keyMappings[i]
                val deviceKey = deviceKeys[mapping.deviceKeyId]
                if (deviceKey != null) {
                    if (deviceKey.isPressed) {
                        value += mapping.scale
                    }
                }
            }
            val pointerMappings = gameAxis.pointerMappings
            for (i in 0 until pointerMappings.size) {
                val mapping = pointerMappings[i]
                val pointer = devicePointers[mapping.pointerId]
                // On the first frame a pointer is seen active, its position becomes the origin and
                // it contributes nothing. On later frames it contributes its displacement from
                // that origin. When it goes inactive the origin is forgotten, so the next touch
                // starts again from 0.
                if (pointer != null) {
                    if (pointer.isActive) {
                        if (mapping.isPointerActive) {
                            value += mapping.getAxisValue(pointer)
                        } else {
                            mapping.initOnPointerDown(pointer)
                        }
                    } else {
                        mapping.isPointerActive = false
                    }
                }
            }
            gameAxis.value = value.coerceIn(MIN_AXIS_VALUE, MAX_AXIS_VALUE)
        }
    }

    private fun processActions() {
        // Only actions whose flags changed since the last call dispatch, so a held action raises
        // no repeated events.
        actionBindingsCopy.fastAddAll(actionBindings)
        for (i in 0 until actionBindingsCopy.size) {
            val binding = actionBindingsCopy[i]
            val gameAction = gameActions[binding.gameActionId]
            if (gameAction != null) {
                // The event order follows the current state, so the last event a listener gets
                // always matches it. Released then pressed again within a frame (count > 0) sends
                // release then press. Pressed and released within a frame sends press then
                // release.
                if (gameAction.pressCount > 0) {
                    if (gameAction.wasReleased) dispatch(binding, false)
                    if (gameAction.wasPressed) dispatch(binding, true)
                } else {
                    if (gameAction.wasPressed) dispatch(binding, true)
                    if (gameAction.wasReleased) dispatch(binding, false)
                }
            }
        }
        // Flags are reset after every binding is served, so each binding saw the same flags.
        actionBindingsCopy.clear()
        actionEvent.clear()

        for (entry in gameActions.values) {
            val gameAction = entry as? GameAction ?: continue
            gameAction.wasPressed = false
            gameAction.wasReleased = false
        }
    }

    private fun dispatch(binding: GameActionBinding, isPressed: Boolean) {
        actionEvent.id = binding.gameActionId
        actionEvent.isPressed = isPressed
        binding.listener(actionEvent)
    }

    private fun processPointers() {
        pointerBindingsCopy.fastAddAll(pointerBindings)
        for (i in 0 until pointerBindingsCopy.size) {
            val binding = pointerBindingsCopy[i]
            val gamePointer = gamePointers[binding.gamePointerId]
            if (gamePointer != null) {
                // A state change since the last frame sends one event carrying both the new and
                // the previous state.
                if (gamePointer.isActive != gamePointer.wasActive) {
                    dispatch(binding, gamePointer.x, gamePointer.y, gamePointer.isActive, gamePointer.wasActive)
                } else {
                    // A pointer held across frames gets an event with isActive and wasActive both
                    // true on every call, even without movement.
                    if (gamePointer.isActive) {
                        if (gamePointer.wasDeactivated) {
                            // The pointer was lifted and touched again within the frame, so an end
                            // event is sent, then a start event.
                            dispatch(binding, gamePointer.x, gamePointer.y, false, true)
                            dispatch(binding, gamePointer.x, gamePointer.y, true, false)
                        } else {
                            dispatch(binding, gamePointer.x, gamePointer.y, true, true)
                        }
                    } else {
                        // The pointer was touched and lifted within the frame, so a start event is
                        // sent, then an end event. An idle inactive pointer sends nothing.
                        if (gamePointer.wasActivated) {
                            dispatch(binding, gamePointer.x, gamePointer.y, true, false)
                            dispatch(binding, gamePointer.x, gamePointer.y, false, true)
                        }
                    }
                }
            }
        }
        pointerBindingsCopy.clear()
        pointerEvent.clear()

        for (entry in gamePointers.values) {
            val gamePointer = entry as? GamePointer ?: continue
            // This latches the state that the next frame's setPointerState and processPointers
            // compare against.
            gamePointer.wasActive = gamePointer.isActive
            gamePointer.wasActivated = false
            gamePointer.wasDeactivated = false
        }
    }

    private fun dispatch(binding: GamePointerBinding, x: Float, y: Float, isActive: Boolean, wasActive: Boolean) {
        pointerEvent.id = binding.gamePointerId
        pointerEvent.isActive = isActive
        pointerEvent.wasActive = wasActive
        pointerEvent.x = x
        pointerEvent.y = y
        binding.listener(pointerEvent)
    }

    private fun getDeviceKey(deviceKeyId: DeviceKeyId) = deviceKeys.getOrPut(deviceKeyId) { DeviceKey() }

    private fun getDevicePointer(devicePointerId: DevicePointerId) =
            devicePointers.getOrPut(devicePointerId) { DevicePointer() }

    /**
     * Appends element by element through indices, without an iterator.
     */
    private fun <T> MutableList<T>.fastAddAll(elements: List<T>) {
        for (i in 0 until elements.size) {
            this.add(elements[i])
        }
    }

    /**
     * A null get counts as absent, since no null values are ever stored. A miss costs a lookup
     * plus a put.
     */
    private inline fun <K, V> ObjectObjectHashMap<K, V>.getOrPut(key: K, factory: () -> V): V {
        val value = this[key]
        if (value == null) {
            val newValue = factory()
            this.put(key, newValue)
            return newValue
        }
        return value
    }

    class DeviceAxis {
        var value = 0f
    }

    class DeviceKey {
        var isPressed = false
        /**
         * An id may appear more than once if the key is mapped repeatedly. Each copy raises and
         * lowers pressCount together, so the counts stay balanced.
         */
        val mappedGameActions = mutableListOf<GameActionId>()
    }

    class DevicePointer {
        var x = 0f
        var y = 0f
        var isActive = false
        /** Pointer is mapped to a gamePointer. */
        var mappedGamePointer: GamePointerId? = null
    }

    /**
     * Holds mappings from three kinds of source. processAxes overwrites value from them each
     * frame.
     */
    class GameAxis {
        /** [-1f..1f] */
        var value = 0f
        /** Mappings from device axes. */
        val axisMappings = mutableListOf<GameAxisToAxisMapping>()
        /** Mappings from device keys. */
        val keyMappings = mutableListOf<GameAxisToKeyMapping>()
        /** Mappings from device pointers. */
        val pointerMappings = mutableListOf<GameAxisToPointerMapping>()
    }

    class GameAxisToAxisMapping(val deviceAxisId: DeviceAxisId, val scale: Float)

    class GameAxisToKeyMapping(val deviceKeyId: DeviceKeyId, val scale: Float)

    /**
     * Selects which coordinate of a device pointer a mapping reads.
     */
    interface PointerAxisValue {
        fun getValue(pointer: DevicePointer): Float
    }

    object PointerAxisX : PointerAxisValue {
        override fun getValue(pointer: DevicePointer) = pointer.x
    }

    object PointerAxisY : PointerAxisValue {
        override fun getValue(pointer: DevicePointer) = pointer.y
    }

    /** Maps pointer position to axis value. */
    class GameAxisToPointerMapping(
        val pointerId: DevicePointerId,
        val pointerAxisValue: PointerAxisValue,
        /** Pointer displacement that corresponds to a full axis value. */
        val range: Float
    ) {
        /**
         * Stays false until processAxes first sees the pointer active. initialPointerValue is the
         * origin recorded at that moment.
         */
        var isPointerActive = false
        var initialPointerValue = 0f

        fun initOnPointerDown(pointer: DevicePointer) {
            isPointerActive = true
            initialPointerValue = pointerAxisValue.getValue(pointer)
        }

        fun getAxisValue(pointer: DevicePointer): Float {
            // For example, with range 100 and a touch-down at x 200, x 250 gives 0.5 and x 350
            // clamps to 1. A negative range reverses the direction.
            return ((pointerAxisValue.getValue(pointer) - initialPointerValue) / range).coerceIn(MIN_AXIS_VALUE, MAX_AXIS_VALUE)
        }
    }

    /**
     * pressCount is the number of mapped key presses currently held. The flags record edges since
     * the last processActions.
     */
    class GameAction {
        var pressCount = 0
        var wasPressed = false
        var wasReleased = false

        fun incPressCount() {
            if (pressCount == 0) {
                wasPressed = true
            }
            pressCount++
        }

        fun decPressCount() {
            // The guard stops the count going below 0. That can happen when a key held before the
            // action existed is released.
            if (pressCount > 0) {
                pressCount--
                if (pressCount == 0) {
                    wasReleased = true
                }
            }
        }
    }

    /**
     * wasActive is the state at the last processPointers. wasActivated and wasDeactivated record
     * edges reported since then.
     */
    class GamePointer {
        var x = 0f
        var y = 0f
        var isActive = false
        var wasActive = false
        var wasActivated = false
        var wasDeactivated = false
    }

    /**
     * The listener receives the shared actionEvent, which is valid only during the call.
     */
    class GameActionBinding(val gameActionId: GameActionId, val listener: (GameActionEvent) -> Unit)

    class GamePointerBinding(val gamePointerId: GamePointerId, val listener: (GamePointerEvent) -> Unit)

    /**
     * Placeholder id that the event carries between dispatches.
     */
    object GameActionIdNone : GameActionId

    object GamePointerIdNone : GamePointerId

    class GameActionEventImpl : GameActionEvent {
        override var isPressed = false
        override var id: GameActionId = GameActionIdNone

        /**
         * Only the id is reset; the other fields keep their last values.
         */
        fun clear() {
            id = GameActionIdNone
        }
    }

    class GamePointerEventImpl : GamePointerEvent {
        override var x = 0f
        override var y = 0f
        override var isActive = false
        override var wasActive = false
        override var id: GamePointerId = GamePointerIdNone

        fun clear() {
            id = GamePointerIdNone
        }
    }

    /**
     * Clamping range used both for each pointer contribution and for every game axis total.
     */
    companion object {
        const val MIN_AXIS_VALUE = -1f
        const val MAX_AXIS_VALUE = 1f
    }
}
