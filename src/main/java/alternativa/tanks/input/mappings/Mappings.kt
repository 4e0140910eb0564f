/*
 * Plain holder for the three mapping lists a MappingsFabric returns.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceAxisId
import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.GameActionId
import alternativa.tanks.input.GameAxisId
import alternativa.tanks.input.GamePointerId

class Mappings(
    val axis: List<AxisMapping>,
    val actions: List<ActionMapping>,
    val pointers: List<PointerMapping>
) {
    /**
     * Each game id can list several device ids through the vararg, and scale is stored per axis;
     * it is 1.0f in every mapping shown.
     */
    class AxisMapping(val axis: GameAxisId, val scale: Float, vararg val keys: DeviceAxisId)

    class ActionMapping(val action: GameActionId, vararg val keys: DeviceKeyId)

    class PointerMapping(val pointer: GamePointerId, vararg val keys: DevicePointerId)
}
