/*
 * Supplies the battle Mappings: no axes, fourteen actions each bound to a single DeviceKey, and
 * thirteen pointers each bound to a single DevicePointer.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceKey
import alternativa.tanks.input.DevicePointer
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.mappings.Mappings.ActionMapping
import alternativa.tanks.input.mappings.Mappings.PointerMapping

/**
 * Each create call builds a new Mappings object, but all of them share the same action and pointer
 * lists.
 */
class BattleMappings : MappingsFabric() {

    /**
     * Each entry passes exactly one key through the vararg, and the two barrel elevation actions
     * use the ARTILLERY_UP and ARTILLERY_DOWN keys.
     */
    private val actions = listOf(
        ActionMapping(GameAction.CENTER_TURRET, DeviceKey.CENTER_TURRET),
        ActionMapping(GameAction.BARREL_ELEVATION_UP, DeviceKey.ARTILLERY_UP),
        ActionMapping(GameAction.BARREL_ELEVATION_DOWN, DeviceKey.ARTILLERY_DOWN),
        ActionMapping(GameAction.SHOT, DeviceKey.SHOT),
        ActionMapping(GameAction.SUICIDE, DeviceKey.SUICIDE),
        ActionMapping(GameAction.USE_FIRST_AID, DeviceKey.USE_FIRST_AID),
        ActionMapping(GameAction.USE_DOUBLE_ARMOR, DeviceKey.USE_DOUBLE_ARMOR),
        ActionMapping(GameAction.USE_DOUBLE_DAMAGE, DeviceKey.USE_DOUBLE_DAMAGE),
        ActionMapping(GameAction.USE_NITRO, DeviceKey.USE_NITRO),
        ActionMapping(GameAction.USE_MINE, DeviceKey.USE_MINE),
        ActionMapping(GameAction.USE_NUCLEAR_RECHARGE, DeviceKey.USE_NUCLEAR_RECHARGE),
        ActionMapping(GameAction.DROP_GOLD_BOX, DeviceKey.DROP_GOLD_BOX),
        ActionMapping(GameAction.DROP_FLAG, DeviceKey.DROP_FLAG),
        ActionMapping(GameAction.ULTIMATE, DeviceKey.ULTIMATE)
    )

    /**
     * POINTER_0 to POINTER_9 are the ten slots PointerInput binds and routes to its handlers.
     * CAMERA and the two shot-button pointers are mapped here but are not among PointerInput's
     * bindings.
     */
    private val pointers = listOf(
        PointerMapping(GamePointer.POINTER_0, DevicePointer.POINTER_0),
        PointerMapping(GamePointer.POINTER_1, DevicePointer.POINTER_1),
        PointerMapping(GamePointer.POINTER_2, DevicePointer.POINTER_2),
        PointerMapping(GamePointer.POINTER_3, DevicePointer.POINTER_3),
        PointerMapping(GamePointer.POINTER_4, DevicePointer.POINTER_4),
        PointerMapping(GamePointer.POINTER_5, DevicePointer.POINTER_5),
        PointerMapping(GamePointer.POINTER_6, DevicePointer.POINTER_6),
        PointerMapping(GamePointer.POINTER_7, DevicePointer.POINTER_7),
        PointerMapping(GamePointer.POINTER_8, DevicePointer.POINTER_8),
        PointerMapping(GamePointer.POINTER_9, DevicePointer.POINTER_9),
        PointerMapping(GamePointer.CAMERA, DevicePointer.CAMERA),
        PointerMapping(GamePointer.SHOT_BUTTON_SIMPLE, DevicePointer.SHOT_BUTTON_SIMPLE),
        PointerMapping(GamePointer.SHOT_BUTTON_ADVANCED, DevicePointer.SHOT_BUTTON_ADVANCED)
    )

    /**
     * The axis list is empty here; the axis mappings shown live in TrackedTankMappings and
     * HoverTankMappings.
     */
    override fun create() = Mappings(
        emptyList(),
        actions,
        pointers
    )
}
