/*
 * Runs a block inside a trace section and ends the section even when the block throws.
 */
@file:JvmName("TracerKt")

package alternativa.utils.tracer

inline fun trace(section: TraceSection, block: () -> Unit) {
    Tracer.beginSection(section)
    try {
        block()
    } finally {
        Tracer.endSection()
    }
}
