/*
 * Plain data holder for performance settings, in three groups: five Float alert thresholds, twelve
 * indicator fields that pair six Int levels with six nullable String colors, and six quality
 * settings. An instance is either left at its defaults by the no-arg constructor or fully filled
 * by the 23-argument constructor. No field is checked or derived from another, so any value passed
 * in is stored as given. PerformanceModelBase registers this type's codec as its model constructor
 * codec.
 */
package projects.tanks.multiplatform.battleservice.model.performance

/**
 * The no-arg primary constructor leaves every number at zero and every color at null, so a default
 * instance carries no usable thresholds.
 */
open class PerformanceCC() {
	/**
	 * The five alert fields are all Floats and default to 0f.
	 */
	var alertFPSRatioThreshold: Float = 0f

	var alertFPSThreshold: Float = 0f

	var alertMinTestTime: Float = 0f

	var alertPingRatioThreshold: Float = 0f

	var alertPingThreshold: Float = 0f

	/**
	 * Each Int indicator level sits next to a nullable String color of the same name plus "Color".
	 * A null color is stored as-is.
	 */
	var indicatorHighFPS: Int = 0

	var indicatorHighFPSColor: String? = null

	var indicatorHighPing: Int = 0

	var indicatorHighPingColor: String? = null

	var indicatorLowFPS: Int = 0

	var indicatorLowFPSColor: String? = null

	var indicatorLowPing: Int = 0

	var indicatorLowPingColor: String? = null

	var indicatorVeryHighPing: Int = 0

	var indicatorVeryHighPingColor: String? = null

	var indicatorVeryLowFPS: Int = 0

	var indicatorVeryLowFPSColor: String? = null

	/**
	 * Of the six quality fields only qualityMaxAttempts is an Int. The rest are Floats defaulting
	 * to 0f.
	 */
	var qualityFPSThreshold: Float = 0f

	var qualityIdleTime: Float = 0f

	var qualityMaxAttempts: Int = 0

	var qualityRatioThreshold: Float = 0f

	var qualityTestTime: Float = 0f

	var qualityVisualizationSpeed: Float = 0f

	/**
	 * This constructor calls this() first, so the property initializers run before any assignment.
	 * It then overwrites all 23 fields in declaration order, with no range or null checks.
	 */
	constructor(alertFPSRatioThreshold: Float,
				alertFPSThreshold: Float,
				alertMinTestTime: Float,
				alertPingRatioThreshold: Float,
				alertPingThreshold: Float,
				indicatorHighFPS: Int,
				indicatorHighFPSColor: String?,
				indicatorHighPing: Int,
				indicatorHighPingColor: String?,
				indicatorLowFPS: Int,
				indicatorLowFPSColor: String?,
				indicatorLowPing: Int,
				indicatorLowPingColor: String?,
				indicatorVeryHighPing: Int,
				indicatorVeryHighPingColor: String?,
				indicatorVeryLowFPS: Int,
				indicatorVeryLowFPSColor: String?,
				qualityFPSThreshold: Float,
				qualityIdleTime: Float,
				qualityMaxAttempts: Int,
				qualityRatioThreshold: Float,
				qualityTestTime: Float,
				qualityVisualizationSpeed: Float): this() {
		this.alertFPSRatioThreshold = alertFPSRatioThreshold		
		this.alertFPSThreshold = alertFPSThreshold		
		this.alertMinTestTime = alertMinTestTime		
		this.alertPingRatioThreshold = alertPingRatioThreshold		
		this.alertPingThreshold = alertPingThreshold		
		this.indicatorHighFPS = indicatorHighFPS		
		this.indicatorHighFPSColor = indicatorHighFPSColor		
		this.indicatorHighPing = indicatorHighPing		
		this.indicatorHighPingColor = indicatorHighPingColor		
		this.indicatorLowFPS = indicatorLowFPS		
		this.indicatorLowFPSColor = indicatorLowFPSColor		
		this.indicatorLowPing = indicatorLowPing		
		this.indicatorLowPingColor = indicatorLowPingColor		
		this.indicatorVeryHighPing = indicatorVeryHighPing		
		this.indicatorVeryHighPingColor = indicatorVeryHighPingColor		
		this.indicatorVeryLowFPS = indicatorVeryLowFPS		
		this.indicatorVeryLowFPSColor = indicatorVeryLowFPSColor		
		this.qualityFPSThreshold = qualityFPSThreshold		
		this.qualityIdleTime = qualityIdleTime		
		this.qualityMaxAttempts = qualityMaxAttempts		
		this.qualityRatioThreshold = qualityRatioThreshold		
		this.qualityTestTime = qualityTestTime		
		this.qualityVisualizationSpeed = qualityVisualizationSpeed		
	}

	/**
	 * Builds the text by repeated concatenation, writing each field as "name = value " with a
	 * trailing space, so the result ends in " ]". A null color prints as "null". A default
	 * instance begins "PerformanceCC [alertFPSRatioThreshold = 0.0 alertFPSThreshold = 0.0 ...".
	 */
	override fun toString(): String {
		var resultToString = "PerformanceCC [" 
		resultToString += "alertFPSRatioThreshold = " + alertFPSRatioThreshold + " "
		resultToString += "alertFPSThreshold = " + alertFPSThreshold + " "
		resultToString += "alertMinTestTime = " + alertMinTestTime + " "
		resultToString += "alertPingRatioThreshold = " + alertPingRatioThreshold + " "
		resultToString += "alertPingThreshold = " + alertPingThreshold + " "
		resultToString += "indicatorHighFPS = " + indicatorHighFPS + " "
		resultToString += "indicatorHighFPSColor = " + indicatorHighFPSColor + " "
		resultToString += "indicatorHighPing = " + indicatorHighPing + " "
		resultToString += "indicatorHighPingColor = " + indicatorHighPingColor + " "
		resultToString += "indicatorLowFPS = " + indicatorLowFPS + " "
		resultToString += "indicatorLowFPSColor = " + indicatorLowFPSColor + " "
		resultToString += "indicatorLowPing = " + indicatorLowPing + " "
		resultToString += "indicatorLowPingColor = " + indicatorLowPingColor + " "
		resultToString += "indicatorVeryHighPing = " + indicatorVeryHighPing + " "
		resultToString += "indicatorVeryHighPingColor = " + indicatorVeryHighPingColor + " "
		resultToString += "indicatorVeryLowFPS = " + indicatorVeryLowFPS + " "
		resultToString += "indicatorVeryLowFPSColor = " + indicatorVeryLowFPSColor + " "
		resultToString += "qualityFPSThreshold = " + qualityFPSThreshold + " "
		resultToString += "qualityIdleTime = " + qualityIdleTime + " "
		resultToString += "qualityMaxAttempts = " + qualityMaxAttempts + " "
		resultToString += "qualityRatioThreshold = " + qualityRatioThreshold + " "
		resultToString += "qualityTestTime = " + qualityTestTime + " "
		resultToString += "qualityVisualizationSpeed = " + qualityVisualizationSpeed + " "
		resultToString += "]"
		return resultToString
	}
}
