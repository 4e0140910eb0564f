/*
 * Constructor data for the drone indicator: three battle flags about drones and supplies, a
 * readiness flag, a float radius and a reload time in milliseconds, all defaulting to false or
 * zero.
 */
package projects.tanks.multiplatform.battlefield.models.drone

public class DroneIndicatorCC (
		public var battleWithDisabledDrones: Boolean = false,
		public var battleWithDisabledSupplies: Boolean = false,
		public var battleWithEnabledSupplies: Boolean = false,
		public var droneReady: Boolean = false,
		public var radius: Float = 0f,
		public var timeToReloadMs: Int = 0
	) {
	
	/**
	 * Lists every field in declaration order, with a space after each value before the closing
	 * bracket.
	 */
	public override fun toString():String {
		var result:String = "DroneIndicatorCC ["
		result += "battleWithDisabledDrones = " + battleWithDisabledDrones + " "
		result += "battleWithDisabledSupplies = " + battleWithDisabledSupplies + " "
		result += "battleWithEnabledSupplies = " + battleWithEnabledSupplies + " "
		result += "droneReady = " + droneReady + " "
		result += "radius = " + radius + " "
		result += "timeToReloadMs = " + timeToReloadMs + " "
		result += "]"
		return result
	}
}
