/*
 * Holds the garage preview state: model parameters, the armor, weapon and drone 3D resources, and
 * the applied and previewed paint.
 */
package tanks.client.lobby.redux.home

import alternativa.resources.types.Tanks3DSResource
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.resources.tank3d.TankPainting

/**
 * Every field defaults to null, so GaragePreview() is the empty state before anything is loaded.
 */
data class GaragePreview(
    val params: GaragePreviewModelCC? = null,
    val armorResource3DS: Tanks3DSResource? = null,
    val weaponResource3DS: Tanks3DSResource? = null,
    val droneResource3DS: Tanks3DSResource? = null,
    val paint: TankPainting<*>? = null,
    val paintPreview: TankPainting<*>? = null
) {
}
