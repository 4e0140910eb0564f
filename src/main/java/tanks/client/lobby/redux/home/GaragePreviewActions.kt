/*
 * Defines the actions that change a GaragePreview and a reducer that turns each action into a new
 * state. reduce never mutates its input; it returns a copy with the fields named by the action
 * replaced.
 */
package tanks.client.lobby.redux.home

import alternativa.resources.types.Tanks3DSResource
import com.minofen.redux.Action
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.resources.tank3d.TankPainting

object GaragePreviewActions {
    object Load : Action

    data class InitGarageResources(val params: GaragePreviewModelCC) : Action

    object Unload : Action

    object ClearPreviewPaint : Action
    class SetArmor(val resource: Tanks3DSResource) : Action
    class SetWeapon(val resource: Tanks3DSResource) : Action
    class SetDrone(val resource: Tanks3DSResource?) : Action
    class SetPaint(val paint: TankPainting<*>) : Action
    class SetPaintPreview(val paint: TankPainting<*>) : Action

    /**
     * Actions without a branch, such as Load or any unrelated object, fall through and return the
     * input state unchanged.
     */
    fun reduce(action: Any, state: GaragePreview): GaragePreview {
        var result = state
        when(action) {
            // Unload drops only params; loaded 3D resources and both paints stay in the state.
            Unload -> {
                result = result.copy(params = null)
            }
            ClearPreviewPaint -> {
                result = result.copy(paintPreview = null)
            }
            is InitGarageResources -> {
                result = result.copy(params = action.params)
            }
            is SetArmor -> {
                result = result.copy(armorResource3DS = action.resource)
            }
            is SetWeapon -> {
                result = result.copy(weaponResource3DS = action.resource)
            }
            is SetDrone -> {
                result = result.copy(droneResource3DS = action.resource)
            }
            is SetPaint -> {
                // Setting a paint also makes it the preview, so a later ClearPreviewPaint leaves
                // paint set but paintPreview null.
                result = result.copy(paint = action.paint, paintPreview = action.paint)
            }
            is SetPaintPreview -> {
                result = result.copy(paintPreview = action.paint)
            }
        }
        return result
    }
}
