/*
 * Receives trace section starts and ends with System.nanoTime readings.
 */
package alternativa.utils.tracer

interface TracerListener {
    fun onSectionEnd(section: TraceSection, currentTimeNanos: Long)
    fun onSectionStart(section: TraceSection, currentTimeNanos: Long)
}
