/*
 * Declares the tunable settings for quality tests, on-screen ping and FPS indicators and
 * performance alerts as plain mutable properties. Indicator colors can be assigned directly as Int
 * values or from text through the setter functions below.
 */
package alternativa.tanks.services.performance

interface PerformanceDataService {
    var qualityVisualizationSpeed: Float
    var qualityFPSThreshold: Float
    var qualityRatioThreshold: Float
    var qualityTestTime: Float
    var qualityIdleTime: Float
    var qualityMaxAttempts: Int

    var indicatorLowPing: Int
    var indicatorHighPing: Int
    var indicatorVeryHighPing: Int
    var indicatorLowFPS: Int
    var indicatorVeryLowFPS: Int
    var indicatorHighFPS: Int

    var indicatorLowPingColor: Int
    var indicatorHighPingColor: Int
    var indicatorVeryHighPingColor: Int
    var indicatorLowFPSColor: Int
    var indicatorVeryLowFPSColor: Int
    var indicatorHighFPSColor: Int

    var alertPingThreshold: Float
    var alertPingRatioThreshold: Float
    var alertFPSThreshold: Float
    var alertFPSRatioThreshold: Float
    var alertMinTestTime: Float

    /**
     * Each string setter takes a hexadecimal color, with or without a "0x" prefix, and stores the
     * parsed value in the matching Int color property.
     */
    fun setIndicatorVeryLowFPSColor(value: String)

    fun setIndicatorLowFPSColor(value: String)

    fun setIndicatorHighFPSColor(value: String)

    fun setIndicatorLowPingColor(value: String)

    fun setIndicatorHighPingColor(value: String)

    fun setIndicatorVeryHighPingColor(value: String)

}
