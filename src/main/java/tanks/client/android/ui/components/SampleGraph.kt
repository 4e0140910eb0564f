/*
 * Draws one or more line charts of float samples over a background with a horizontal guide line.
 * Each Graph is a fixed-size ring buffer, so a sample's x position is its buffer slot rather than
 * its age. addSample clamps a value into the bounds, writes it at the graph's write slot and posts
 * a redraw. onDraw joins neighbouring slots with lines, colours each part by its side of
 * guideValue and darkens the oldest slots, which sit at and after the write position. addSample,
 * setSampleBounds and onDraw synchronize on the view.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SampleGraph : View {

    var samplesCount: Int = 100
        set(value) {
            // At least two slots are needed because drawing divides the width by samplesCount - 1.
            // A change drops every stored sample: each graph is replaced in place by a zero-filled
            // one of the new size with the same colours, so indexes from createGraph stay valid.
            val count = value.coerceAtLeast(2)
            if (samplesCount != count) {
                field = count
                // пересоздаем массив точек
                points = FloatArray(count * 2)
                // создаем новые сэмплы под все графики
                graphs.forEachIndexed { i, g ->
                    graphs[i] = Graph(count, g.lowColor, g.highColor)
                }
            }
        }

    /**
     * Only appended to or replaced in place, so a list index is a stable graph handle.
     */
    private val graphs = ArrayList<Graph>()
    /**
     * Samples and guideValue are clamped into [minBound, maxBound], which starts as 0..1.
     */
    private var maxBound: Float = 1f
    private var minBound: Float = 0f

    @Suppress("unused")
    var guideColor: Int = Color.GREEN

    @Suppress("unused")
    var bgColor: Int = Color.BLACK

    /**
     * Clamped against the bounds in force when assigned, e.g. 2f before any setSampleBounds
     * becomes 1f.
     */
    var guideValue = 0.5f
        set(value) {
            field = value.coerceIn(minBound, maxBound)
        }

    /**
     * Pixels per sample unit; stays 1 until onSizeChanged or setSampleBounds runs, and is 0 for an
     * empty range.
     */
    private var sampleToViewCoeff: Float = 1f
    private val paint: Paint = Paint()
    private var points = FloatArray(samplesCount * 2)

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Sizes the graph to the current samplesCount and returns its index for addSample; with
     * highColor left out, both sides of the guide share one colour.
     */
    fun createGraph(
        lowColor: Int,
        highColor: Int = lowColor
    ): Int {
        val graph = Graph(
            samplesCount,
            lowColor,
            highColor
        )
        graphs.add(graph)
        return graphs.lastIndex
    }

    @Synchronized
    fun setSampleBounds(min: Float, max: Float) {
        // A min above max is pulled down to max, e.g. (5, 3) gives 3..3, an empty range that draws
        // every value on the bottom row. Stored samples are not re-clamped, and before layout the
        // height is 0, so the scale stays 0 until onSizeChanged.
        minBound = min.coerceAtMost(max)
        maxBound = max
        // подгоняем
        guideValue = guideValue.coerceIn(minBound, max)
        // пересчитываем коэфициент
        updateSampleToViewCoeff(height)
    }

    @Synchronized
    fun addSample(graphIndex: Int, sample: Float) {
        // Clamps out-of-range values, e.g. 1.5 with bounds 0..1 is stored as 1; an unknown
        // graphIndex throws. postInvalidate allows calls from threads other than the UI thread.
        graphs[graphIndex].addSample(sample.coerceIn(minBound, maxBound))
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSampleToViewCoeff(h)
    }

    private fun updateSampleToViewCoeff(currentHeight: Int) {
        if (minBound == maxBound) {
            // защита от деления на ноль
            sampleToViewCoeff = 0f
            return
        }
        // Example: height 200 and bounds 0..50 give 4 px per unit.
        sampleToViewCoeff = currentHeight / (maxBound - minBound)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // заливаем фон
        paint.color = bgColor
        // Background first, then the guide, then the graphs, so graph lines paint over the guide.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // рисуем гайд
        paint.color = guideColor
        val guideLineY = getValueY(guideValue)
        // лайн
        canvas.drawLine(0f, guideLineY, width.toFloat(), guideLineY, paint)
        // теперь по каждому графику строим до следующей точки
        graphs.forEach { g ->
            drawGraph(g, canvas, guideLineY)
        }
    }

    private fun drawGraphPoints(graph: Graph, canvas: Canvas) {
        val xstep = width.toFloat() / (samplesCount - 1)
        var x = 0f
        var index = 0
        graph.samples.forEach { s ->
            points[index * 2] = x
            points[index * 2 + 1] = getValueY(s)
            x += xstep
            index++
        }
        paint.color = graph.lowColor
        canvas.drawPoints(points, paint)
    }

    private fun drawGraph(graph: Graph, canvas: Canvas, guideLineY: Float) {
        // Joins slot i to i + 1 in buffer order; the last slot is never joined to the first, so
        // the line breaks at the array end, not at the write position.
        val xstep = width.toFloat() / (samplesCount - 1)
        val samples = graph.samples
        // со сдвигом берем
        for (i in 0 until samplesCount - 1) {
            val i1 = i + 1
            val s1 = samples[i]
            val x1 = xstep * i
            val y1 = getValueY(s1)
            val s2 = samples[i1]
            val x2 = x1 + xstep
            val y2 = getValueY(s2)

            // Strict comparisons, so a segment that only touches the guide is drawn whole in its
            // start sample's colour.
            val crossGuide =
                s1 < guideValue && s2 > guideValue || s1 > guideValue && s2 < guideValue
            if (!crossGuide) {
                paint.color = getLineColor(s1, i, graph)
                canvas.drawLine(x1, y1, x2, y2, paint)
            } else {
                // Fraction of the segment at which it meets the guide: s1 0.2, s2 0.8 and guide
                // 0.5 give 0.5, a mid-way split; each half takes its own end sample's colour.
                val diff = (guideValue - s1) / (s2 - s1)
                val xg = x1 + diff * xstep
                paint.color = getLineColor(s1, i, graph)
                canvas.drawLine(x1, y1, xg, guideLineY, paint)
                paint.color = getLineColor(s2, i, graph)
                canvas.drawLine(xg, guideLineY, x2, y2, paint)
            }
        }
    }

    /**
     * Flips the axis: with height 200 and bounds 0..50, value 0 lands on row 199, 25 on 99 and 50
     * on -1, one pixel above the view.
     */
    private fun getValueY(value: Float): Float {
        val gY = (value - minBound) * sampleToViewCoeff
        // инвертируем
        return height - 1 - gY
    }

    private fun getLineColor(
        sampleValue: Float,
        sampleIndex: Int,
        graph: Graph
    ): Int {
        // Fades by the segment's end slot, sampleIndex + 1.
        val color = if (sampleValue < guideValue) graph.lowColor else graph.highColor
        // затухает хвост: самые старые 30% точек
        return applyTailFadeOut(color, sampleIndex + 1, graph.currentIndex)
    }

    /**
     * Scales the RGB channels toward black; the result is always opaque because alpha is dropped.
     */
    private fun applyTailFadeOut(color: Int, sampleIndex: Int, currentIndex: Int): Int {
        var current = currentIndex
        // сдвигаем индекс
        if (current <= sampleIndex) {
            // currentIndex is the next write slot and so holds the oldest sample; lifting it by
            // samplesCount keeps current above sampleIndex, making current - samplesCount the
            // oldest position.
            current += samplesCount
        }
        val tailsCount = samplesCount
        // проверяем что попал в хвост
        val tailAlphaIndex = (current - samplesCount * 0.7).toInt()
        // Example with 100 slots and currentIndex 40: current is 140 and tailAlphaIndex 70, so
        // slot 71 keeps full colour while slot 50 fades.
        if (sampleIndex > tailAlphaIndex) {
            // не попал
            return color
        }
        val r = color and 0xFF0000 shr 16
        val g = color and 0x00FF00 shr 8
        val b = color and 0x0000FF shr 0
        // считаем коэфициент. Все точки на хвосте уменьшения от 0 до 1
        val tailCoeff = (sampleIndex - (current - tailsCount)).toDouble() / (tailAlphaIndex - (current - tailsCount))
        // The factor rises linearly from 0 at the oldest slot to 1 at tailAlphaIndex: slot 50 gets
        // (50 - 40) / (70 - 40) ≈ 0.33, and slot 40, the oldest, turns black.
        return Color.rgb(
            (r * tailCoeff).toInt(),
            (g * tailCoeff).toInt(),
            (b * tailCoeff).toInt()
        )
    }

    /**
     * Zero-filled at the start; currentIndex wraps to 0, so once the buffer is full each new
     * sample overwrites the oldest.
     */
    class Graph(
        val count: Int,
        val lowColor: Int = Color.YELLOW,
        val highColor: Int = Color.RED
    ) {

        val samples = FloatArray(count)
        var currentIndex = 0

        fun addSample(sample: Float) {
            val i = currentIndex
            samples[i] = sample
            currentIndex++
            if (currentIndex == count) {
                currentIndex = 0
            }
        }
    }
}
