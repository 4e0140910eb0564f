/*
 * Counts rendered frames as a tracer listener. Each start of the RENDER trace section atomically
 * increments the counter passed in, so any holder of the same AtomicInteger sees the total.
 * Section ends are ignored.
 */
package tanks.client.html5.mobile.hud

import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.utils.tracer.TraceSection
import alternativa.utils.tracer.TracerListener

import java.util.concurrent.atomic.AtomicInteger

class FPSCalculator(private val framesCounter: AtomicInteger) : TracerListener {
    override fun onSectionStart(section: TraceSection, currentTimeNanos: Long) {
        if (section === GLSurfaceViewRenderer.RendererTraceSection.RENDER) {
            framesCounter.incrementAndGet()
        }
    }

    override fun onSectionEnd(section: TraceSection, currentTimeNanos: Long) {}

}
