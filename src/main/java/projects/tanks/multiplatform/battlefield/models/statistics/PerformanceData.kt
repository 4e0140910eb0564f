/*
 * Carries one performance report: best, median and worst FPS, a sample count, a load time, and GPU
 * and settings strings, sent whole by the collector.
 */
package projects.tanks.multiplatform.battlefield.models.statistics

class PerformanceData {
    var bestFps: Int = 0
    /**
     * gpu and settings are lateinit, so after the empty constructor both must be assigned before
     * use; toString reads them and would otherwise throw UninitializedPropertyAccessException.
     */
    lateinit var gpu: String
    var loadTime: Int = 0
    var medianFps: Int = 0
    var samples: Int = 0
    lateinit var settings: String
    var worstFps: Int = 0

    constructor()

    constructor(bestFps: Int, gpu: String, loadTime: Int, medianFps: Int, samples: Int, settings: String, worstFps: Int) {
        this.bestFps = bestFps
        this.gpu = gpu
        this.loadTime = loadTime
        this.medianFps = medianFps
        this.samples = samples
        this.settings = settings
        this.worstFps = worstFps
    }

    override fun toString(): String {
        var r: String = "PerformanceData ["
        r += "bestFps = $bestFps "
        r += "gpu = $gpu "
        r += "loadTime = $loadTime "
        r += "medianFps = $medianFps "
        r += "samples = $samples "
        r += "settings = $settings "
        r += "worstFps = $worstFps "
        r += "]"
        return r
    }
}
