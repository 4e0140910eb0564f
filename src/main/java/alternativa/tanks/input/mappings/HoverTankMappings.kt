/*
 * Supplies hover-tank Mappings with two axes at scale 1.0f and no actions or pointers.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceAxis
import alternativa.tanks.input.GameAxis
import alternativa.tanks.input.mappings.Mappings.AxisMapping

class HoverTankMappings : MappingsFabric() {

    /**
     * Here DeviceAxis.TURN_RIGHT feeds GameAxis.MOVE_RIGHT, whereas TrackedTankMappings feeds it
     * to GameAxis.TURN_RIGHT.
     */
    private val axes = listOf(
        AxisMapping(GameAxis.MOVE_FORWARD, 1.0f, DeviceAxis.MOVE_FORWARD),
        AxisMapping(GameAxis.MOVE_RIGHT, 1.0f, DeviceAxis.TURN_RIGHT)
    )

    override fun create() = Mappings(
        axes,
        emptyList(),
        emptyList()
    )
}
