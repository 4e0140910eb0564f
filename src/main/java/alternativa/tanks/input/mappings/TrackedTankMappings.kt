/*
 * Supplies tracked-tank Mappings: three axes at scale 1.0f, each fed by one DeviceAxis, with no
 * actions or pointers.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceAxis
import alternativa.tanks.input.GameAxis
import alternativa.tanks.input.mappings.Mappings.AxisMapping

class TrackedTankMappings : MappingsFabric() {

    /**
     * Each game axis takes the DeviceAxis of the same name; HoverTankMappings routes TURN_RIGHT to
     * MOVE_RIGHT instead.
     */
    private val axes = listOf(
        AxisMapping(GameAxis.MOVE_FORWARD, 1.0f, DeviceAxis.MOVE_FORWARD),
        AxisMapping(GameAxis.TURN_RIGHT, 1.0f, DeviceAxis.TURN_RIGHT),
        AxisMapping(GameAxis.TURRET_RIGHT, 1.0f, DeviceAxis.TURRET_RIGHT)
    )

    override fun create() = Mappings(
        axes,
        emptyList(),
        emptyList()
    )
}
