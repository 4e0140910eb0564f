/*
 * Declares three read-only float tuning values for chassis control, plus three fixed presets in
 * the companion object, each an anonymous object with constant values.
 * SharedPrefsChassisControlSettings implements the same interface with values loaded from
 * preferences.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis

interface ChassisControlSettings {
    val movementIndicatorTurnLimit : Float

    val xAxisDeadZone: Float

    val yAxisDeadZone: Float

    companion object {

        val Default: ChassisControlSettings = object : ChassisControlSettings {
            override val xAxisDeadZone: Float = 0.25f
            override val yAxisDeadZone: Float = 0.3f
            override val movementIndicatorTurnLimit: Float = 0.95f
        }

        /**
         * Both hover presets set the turn limit to 0 and use equal x and y values smaller than
         * Default's (0.1 here, 0.05 for HoverTankCamera).
         */
        val HoverTankJoystick: ChassisControlSettings = object : ChassisControlSettings {
            override var movementIndicatorTurnLimit : Float = 0f
            override val xAxisDeadZone: Float = 0.1f
            override val yAxisDeadZone: Float = 0.1f
        }

        val HoverTankCamera: ChassisControlSettings = object : ChassisControlSettings {
            override var movementIndicatorTurnLimit : Float = 0f
            override val xAxisDeadZone: Float = 0.05f
            override val yAxisDeadZone: Float = 0.05f
        }
    }
}
