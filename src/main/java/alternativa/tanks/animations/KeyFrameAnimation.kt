package alternativa.tanks.animations

/**
 * Анимация представляет собой ключевые кадры, между которыми
 * производится интерполяция значений.
 * У кадра есть время, которое отсчитывается в секундах, и анимируемое значение
 */
class KeyFrameAnimation(
    /**
     * Ключевые кадры.
     * Кадры отсортированы по возрастанию времени.
     */
    private val keys: List<AnimationKey>,
    /**
     * Анимируемое значение.
     */
    private val animatedValue: AnimatedValue,
    /**
     * Зацикленность анимации.
     * Если true, то анимация будет непрерывно вызывать слушателей.
     */
    var loop: Boolean = false,

    /**
     * Скорость воспроизведения анимации.
     */
    var speed: Float = 1f
) {

    /**
     * Interpolation needs a pair of keys, so fewer than two keys fails at construction.
     */
    init {
        if (keys.size <= 1) {
            throw IllegalArgumentException("Требуется не менее двух ключей")
        }
    }

    private var currentFrame = 0

    /**
     * Текущее время анимации.
     */
    var time: Float = 0f
        set(value) {
            // Looping wraps the time into the key range; otherwise it is clamped to
            // startTime..endTime. The frame must be found before the value is computed, because
            // calculateValue reads currentFrame.
            field = if (loop) coerceLoopTime(value) else value.coerceIn(startTime, endTime)
            currentFrame = findCurrentFrame()
            this.value = calculateValue()
            animatedValue.setAnimatedValue(this.value)
        }

    /**
     * Текущее значение анимации.
     */
    var value: Float = 0f
        /**
         * Only the time setter updates this. Until time is first assigned, it stays 0 and
         * animatedValue is never called.
         */
        private set

    /**
     * Начальное время анимации.
     */
    val startTime: Float = keys.first().time

    /**
     * Конечное время анимации.
     */
    val endTime: Float = keys.last().time


    /**
     * Закончилась ли анимация.
     */
    fun isComplete(): Boolean {
        // True only when time has reached the last key's time. This also happens in loop mode when
        // time lands exactly on endTime.
        return currentFrame == keys.lastIndex
    }

    /**
     * Все добавленные слушатели. Информация о слушателе состоит из времени анимации и ссылки на слушателя.
     */
    private val listeners = arrayListOf<ListenerEntry>()

    /**
     * Добавляет слушателя который будет вызван при прохождении анимацией указанного времени.
     */
    fun addListener(time: Float, listener: AnimationListener) {
        // The list is kept sorted by time, because notifyListeners stops at the first entry past
        // its range.
        listeners.add(ListenerEntry(time, listener))
        if (listeners.size > 1) {
            listeners.sortBy { it.time }
        }
    }

    /**
     * Удаляет слушатель. Метод следует вызывать когда слушатель не нужно оповещать о событиях.
     */
    fun removeListener(listener: AnimationListener) {
        // Removes every entry for this listener, whatever time it was added with.
        listeners.removeAll { it.listener == listener }
    }

    /**
     * Устанавливает время в начало анимации.
     */
    fun reset() {
        val startTime = startTime
        time = startTime
        // The range (startTime - 1, startTime] makes listeners placed exactly at startTime fire on
        // reset.
        notifyListeners(startTime - 1f, startTime)
    }

    /**
     * Сдвигает время анимации на указанное количество секунд.
     */
    fun advance(dt: Float) {
        if (loop || !isComplete()) {
            // The old time is captured before the setter wraps or clamps it, so the listener range
            // starts from it.
            val time = time
            val rawTime = time + dt * speed
            this.time = rawTime
            if (loop && rawTime > endTime) {
                notifyListeners(time, endTime)
                notifyListeners(startTime, this.time)
            } else {
                notifyListeners(time, this.time)
            }
        }
    }

    /**
     * Проецирует время анимации в диапазон с начальным и конечным временем.
     */
    private fun coerceLoopTime(value: Float): Float {
        // Shifts by whole durations. For example, with start 0 and end 2, time 5 becomes 3 and
        // then 1. A value equal to endTime is left unchanged.
        var time = value
        if (time < startTime) {
            val duration = endTime - startTime
            while (time < startTime) {
                time += duration
            }
        } else if (time > endTime) {
            val duration = endTime - startTime
            while (time > endTime) {
                time -= duration
            }
        }
        return time
    }

    /**
     * Находит текущий кадр анимации по времени.
     */
    private fun findCurrentFrame(): Int {
        // Gives the index of the last key whose time is at or before the current time. With keys
        // at 0, 1 and 2, time 1.5 gives frame 1 and time 2 gives frame 2.
        var frame = 0
        while (frame < keys.size && time >= keys[frame].time) {
            frame++
        }
        frame--
        return frame
    }

    /**
     * Вычисляет текущее значение интерполяцией между двумя ключами.
     * Для расчета используется текущий кадр.
     */
    private fun calculateValue(): Float {
        if (isComplete()) {
            return keys[keys.size - 1].value
        } else {
            // Here key1.time <= time < key2.time, so the divisor is always positive. With keys (1,
            // 10) and (2, 30), time 1.5 gives 10 + 20 * 0.5 = 20.
            val key1 = keys[currentFrame]
            val key2 = keys[currentFrame + 1]
            return key1.value + (key2.value - key1.value) * ((time - key1.time) / (key2.time - key1.time))
        }
    }

    /**
     * Вызывает слушатели которые находятся в промежутке t0 - t1, исключая t0, включая t1.
     */
    private fun notifyListeners(t0: Float, t1: Float) {
        // The range excludes t0 and includes t1, so a listener at a boundary fires only once
        // across consecutive advances.
        if (listeners.isEmpty()) return
        // Пропускаем слушатели, которые расположены "до" нужного промежутка.
        var i = 0
        while (i < listeners.size && listeners[i].time <= t0) {
            i++
        }
        // Вызываем слушатели в нужном промежутке.
        while (i < listeners.size) {
            val listener = listeners[i]
            if (listener.time <= t1) {
                listener.listener.onAnimation()
            } else {
                break
            }
            i++
        }
    }

    /**
     * Информация о слушателе анимации.
     */
    data class ListenerEntry(val time: Float, val listener: AnimationListener)
}
