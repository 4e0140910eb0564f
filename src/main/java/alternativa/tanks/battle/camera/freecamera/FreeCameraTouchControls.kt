/*
 * Connects the FreeCamera game axes to on-screen touch pads. On init it maps each game axis to a
 * private device axis, then builds three pads that feed those axes. The pads are enabled on
 * possession and disabled on unpossession, and the axis mappings are removed when the component is
 * destroyed.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.battle.camera.freecamera.FreeCamera.Axis
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.DeviceAxisId

class FreeCameraTouchControls : EntityComponent() {

    /**
     * Each anonymous object is a distinct identity, which is all that separates the five device
     * axes.
     */
    private val axisForward = object : DeviceAxisId {}
    private val axisRight = object : DeviceAxisId {}
    private val axisUp = object : DeviceAxisId {}
    private val axisPitch = object : DeviceAxisId {}
    private val axisYaw = object : DeviceAxisId {}

    private val controls = ArrayList<InputElement<*>>()

    override fun initComponent() {
        mapAxes()
        createControls()
        entity.on(PossessedMessage::class) {
            enableControls()
        }
        entity.on(UnpossessedMessage::class) {
            disableControls()
        }
    }

    private fun mapAxes() {
        with(world.input) {
            mapAxis(Axis.FORWARD, axisForward)
            mapAxis(Axis.RIGHT, axisRight)
            mapAxis(Axis.UP, axisUp)
            mapAxis(Axis.PITCH, axisPitch)
            mapAxis(Axis.YAW, axisYaw, -1f)
        }
    }

    private fun createControls() {
        // Pads are created once here and reused across possessions. As InputElements they register
        // nothing until enableControls runs.
        Pad(world, 150f, 500f, 0f, -1f, null, axisUp)
                .also { controls.add(it) }

        Pad(world, 500f, 500f, 150f, -1f, axisRight, axisForward)
                .also { controls.add(it) }

        Pad(world, 500f, 500f, -1f, -1f, axisYaw, axisPitch)
                .also { controls.add(it) }
    }

    private fun enableControls() {
        controls.forEach { it.enable() }
    }

    private fun disableControls() {
        controls.forEach { it.disable() }
    }

    override fun destroyComponent() {
        unmapAxes()
    }

    private fun unmapAxes() {
        with(world.input) {
            unmapAxis(Axis.FORWARD, axisForward)
            unmapAxis(Axis.RIGHT, axisRight)
            unmapAxis(Axis.UP, axisUp)
            unmapAxis(Axis.PITCH, axisPitch)
            unmapAxis(Axis.YAW, axisYaw)
        }
    }
}
