/*
 * Holds the user actions logger model's constructor data, which is whether logging is enabled.
 */
package projects.tanks.multiplatform.tanksservices.model.logging

class UserActionsLoggerCC( var loggingEnabled: Boolean = false) {
    override fun toString(): String {
    	return "UserActionsLoggerCC " +
			"[loggingEnabled = $loggingEnabled " + 
		"]"
    }
}
