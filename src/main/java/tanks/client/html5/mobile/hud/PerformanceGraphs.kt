/*
 * Feeds two on-screen sample graphs from tracer callbacks. frameTimesGraph plots per-section
 * durations in milliseconds, and fpsGraph plots a frame rate derived from the gap between
 * successive RENDER starts. onSectionStart records each section's start time in startTimes.
 * onSectionEnd subtracts that time and routes the result through keyTimeGraphs to the matching
 * graph line. Both callbacks are synchronized on the instance, so they never touch startTimes
 * concurrently.
 */
package tanks.client.html5.mobile.hud

import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.tanks.BattleTraceSection
import alternativa.utils.tracer.TraceSection
import alternativa.utils.tracer.TracerListener

import android.content.Context

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

import tanks.client.android.ui.components.SampleGraph

class PerformanceGraphs(context: Context, private val framesCounter: AtomicInteger) : TracerListener {
    private val startTimes = LinkedHashMap<TraceSection, Long>()
    private val keyTimeGraphs = LinkedHashMap<TraceSection, TimeGraph>()
    val frameTimesGraph: SampleGraph = SampleGraph(context)
    val logicGraphIndex: Int
    val sceneGraphIndex: Int
    val rendererGraphIndex: Int
    val fpsGraph: SampleGraph = SampleGraph(context)

    init {

        // Values are in milliseconds, with a guide line at 10. The three indices created next are
        // exposed to callers and are not sampled by this class.
        frameTimesGraph.setSampleBounds(0.0f, 20.0f)
        frameTimesGraph.guideValue = 10.0f
        logicGraphIndex = frameTimesGraph.createGraph(-0x1)
        sceneGraphIndex = frameTimesGraph.createGraph(-0x100)
        rendererGraphIndex = frameTimesGraph.createGraph(-0xff0001)

        fpsGraph.setSampleBounds(20.0f, 70.0f)
        fpsGraph.guideValue = 60.0f
        fpsGraph.createGraph(-0xff0001)

        // These two lines, added after the three above, are the only ones this class samples.
        // Sections with no entry in keyTimeGraphs are timed but never plotted.
        createGraph(BattleTraceSection.LOGIC_AND_PHYSICS, frameTimesGraph, -0xff01)
        createGraph(GLSurfaceViewRenderer.RendererTraceSection.RENDER, frameTimesGraph, -0xff0001)
    }

    private fun createGraph(key: TraceSection, graph: SampleGraph, color: Int) {
        val i = graph.createGraph(color)
        keyTimeGraphs[key] = TimeGraph(graph, i)
    }

    @Synchronized
    override fun onSectionStart(section: TraceSection, currentTimeNanos: Long) {
        if (section === GLSurfaceViewRenderer.RendererTraceSection.RENDER) {
            val startTime = startTimes[section]
            // The previous RENDER start is still stored, since startTimes is updated after this,
            // so the gap is one frame. For example, 16,666,667 ns gives 1e9 / 16666667, about 60
            // fps. On the first frame there is no entry, so the whole timestamp is used as the
            // gap.
            val fpsTime = currentTimeNanos - (startTime ?: 0)
            fpsGraph.addSample(0, 1e9f / fpsTime)
        } else if (section === GLSurfaceViewRenderer.RendererTraceSection.RENDER) {
            framesCounter.incrementAndGet()
        }
        startTimes[section] = currentTimeNanos
    }

    @Synchronized
    override fun onSectionEnd(section: TraceSection, currentTimeNanos: Long) {
        val startTime = startTimes[section]
        // A missing start counts from zero. Otherwise a span of 5,000,000 ns becomes 5.0 ms.
        val timeMs = (currentTimeNanos - (startTime ?: 0)) * 1e-6f
        keyTimeGraphs[section]?.apply {
            this.graph.addSample(this.index, timeMs)
        }
    }

    /**
     * Pairs a graph with the line index that createGraph returned for it.
     */
    class TimeGraph(val graph: SampleGraph, val index: Int)
}
