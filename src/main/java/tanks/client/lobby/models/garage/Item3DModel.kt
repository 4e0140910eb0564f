/*
 * Pushes a loaded garage item's look into the garage preview held in the Redux store. On load it
 * reads the item's category. Armor, weapon and drone items send their 3DS resource, paint items
 * send a static or animated painting, and other categories send nothing. Afterwards the object is
 * detached in every case.
 */
package tanks.client.lobby.models.garage

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.item.item3d.Item3DModelBase
import projects.tanks.resources.model.IObject3DS
import projects.tanks.resources.tank3d.TankPainting

import tanks.client.html5.lobby.models.common.detach.Detach
import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.client.html5.lobby.models.garage.item.IItemCategory
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.GaragePreviewActions

class Item3DModel : Item3DModelBase(), ObjectLoadListener {

    /**
     * Obtained through ServiceDelegate rather than the constructor; objectLoaded is its only user
     * here.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        val itemCategory = Model.currentObject.adapt(IItemCategory::class).getCategory()

        when (itemCategory) {
            ItemCategoryEnum.ARMOR -> {
                val resource = Model.currentObject.adapt(IObject3DS::class).getResource3DS()
                gateway.dispatch(GaragePreviewActions.SetArmor(resource))
            }

            ItemCategoryEnum.WEAPON -> {
                val resource = Model.currentObject.adapt(IObject3DS::class).getResource3DS()
                gateway.dispatch(GaragePreviewActions.SetWeapon(resource))
            }
            ItemCategoryEnum.DRONE -> {
                val resource = Model.currentObject.adapt(IObject3DS::class).getResource3DS()
                gateway.dispatch(GaragePreviewActions.SetDrone(resource))
            }

            ItemCategoryEnum.PAINT -> {
                val coloring = Model.currentObject.adapt(IColoring::class)
                // isAnimated picks the painting type, so only one of getAnimatedColoring or
                // getColoring is read.
                val painting = if (coloring.isAnimated())
                    TankPainting.AnimatedPainting(coloring.getAnimatedColoring())
                else
                    TankPainting.StaticPainting(coloring.getColoring())

                // A mounted paint is dispatched as SetPaint and an unmounted one as
                // SetPaintPreview; both carry the same painting object.
                if (initParam.mounted) gateway.dispatch(GaragePreviewActions.SetPaint(painting))
                else gateway.dispatch(GaragePreviewActions.SetPaintPreview(painting))
            }
            else -> {
            }
        }
        // This runs after the when block, so any dispatch for the category has already been sent
        // before detaching.
        Model.currentObject.adapt(Detach::class).detach()
    }

}
