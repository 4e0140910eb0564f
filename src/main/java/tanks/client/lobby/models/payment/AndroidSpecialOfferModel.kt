/*
 * Publishes one special offer to the Redux store when its object loads. The offer combines banner
 * data from the object's AndroidBannerModel init parameters, this model's own price fields and an
 * optional end time. It is keyed by the current object's id. Unloading does nothing.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import com.minofen.redux.model.ReduxToModelGateway
import java.util.concurrent.TimeUnit
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelBase
import tanks.client.html5.lobby.models.payment.AndroidBannerModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class AndroidSpecialOfferModel(val gateway: ReduxToModelGateway<TOState>): AndroidSpecialOfferModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        getInitParam(Model.currentObject, AndroidBannerModel::class).let {
            val endTime = getEndTime()
            gateway.dispatch(SpecialOfferAction.SetSpecialOffer(SpecialOffer(it.type, Model.currentObject.id, it.order, it.cooldownTimeInHour, endTime, initParam.oldPrice, initParam.price, initParam.saleInPercent, banner = null, buttonIcon = it.buttonIcon)))
        }
    }

    override fun objectUnloaded() {
    }

    private fun getEndTime(): Long? {
        // Offers that are not time-limited get a null end time.
        if(!initParam.timeLimited) return null
        // Converts the seconds left into an absolute millisecond deadline; for example,
        // timeLeftInSec 3600 loaded at time T gives T + 3,600,000.
        return System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(initParam.timeLeftInSec.toLong())
    }
}
