/*
 * Holds every performance setting as a public mutable property that starts at zero and has no
 * validation, so values stay zero until a caller assigns them. The six color setters share one
 * parser and differ only in which property they write.
 */
package alternativa.tanks.services.performance

class PerformanceDataServiceImpl : PerformanceDataService {
    override var qualityVisualizationSpeed: Float = 0f
    override var qualityFPSThreshold: Float = 0f
    override var qualityRatioThreshold: Float = 0f
    override var qualityTestTime: Float = 0f
    override var qualityIdleTime: Float = 0f
    override var qualityMaxAttempts: Int = 0

    override var indicatorLowPing: Int = 0
    override var indicatorHighPing: Int = 0
    override var indicatorVeryHighPing: Int = 0
    override var indicatorLowFPS: Int = 0
    override var indicatorVeryLowFPS: Int = 0
    override var indicatorHighFPS: Int = 0

    override var indicatorLowPingColor: Int = 0
    override var indicatorHighPingColor: Int = 0
    override var indicatorVeryHighPingColor: Int = 0
    override var indicatorLowFPSColor: Int = 0
    override var indicatorVeryLowFPSColor: Int = 0
    override var indicatorHighFPSColor: Int = 0

    override var alertPingThreshold: Float = 0f
    override var alertPingRatioThreshold: Float = 0f
    override var alertFPSThreshold: Float = 0f
    override var alertFPSRatioThreshold: Float = 0f
    override var alertMinTestTime: Float = 0f

    override fun setIndicatorVeryLowFPSColor(value: String) {
        indicatorVeryLowFPSColor = toInt(value)
    }

    override fun setIndicatorLowFPSColor(value: String) {
        indicatorLowFPSColor = toInt(value)
    }

    override fun setIndicatorHighFPSColor(value: String) {
        indicatorHighFPSColor = toInt(value)
    }

    override fun setIndicatorLowPingColor(value: String) {
        indicatorLowPingColor = toInt(value)
    }

    override fun setIndicatorHighPingColor(value: String) {
        indicatorHighPingColor = toInt(value)
    }

    override fun setIndicatorVeryHighPingColor(value: String) {
        indicatorVeryHighPingColor = toInt(value)
    }

    /**
     * Removes every "0x" occurrence and parses the rest as base 16, so "0xFF8800" becomes
     * 16746496. Input that is empty, holds non-hex characters, or is above 7FFFFFFF, such as
     * "0xFF000000", makes Integer.parseInt throw NumberFormatException, and the property keeps its
     * old value.
     */
    private fun toInt(value: String) = Integer.parseInt(value.replace("0x", ""), 16)

}
