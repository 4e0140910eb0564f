/*
 * When an object loads, builds a special kit package view from its init parameters and dispatches
 * it into the shop Redux state under the current object id. The premium duration goes in twice,
 * once as a raw day count and once as a localized days string.
 */
package tanks.client.lobby.models.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.locale.TimeUnitService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC
import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageModelBase

import tanks.client.lobby.redux.shop.InitSpecialKitPackage
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SpecialKitPackage

class SpecialKitPackageModel : SpecialKitPackageModelBase(), ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<ShopState>>()
    private val timeUnitService by ServiceDelegate<TimeUnitService>()

    override fun objectLoaded() {
        // Read once so that the text and its presence flag below come from the same value.
        val additionalText = getAdditionalText()
        // The final argument is true exactly when additionalText is non-null; for example, an
        // empty texts list gives a null text and false.
        val skp = SpecialKitPackage(
                initParam.crystalsAmount,
                initParam.premiumDurationInDays,
                timeUnitService.getLocalizedDaysString(initParam.premiumDurationInDays),
                initParam.everySupplyAmount,
                initParam.goldAmount,
                initParam.withAdditionalItem,
                initParam.itemsCount,
                additionalText,
                additionalText != null
        )
        gateway.dispatch(InitSpecialKitPackage(Model.currentObject.id, skp))
    }

    /**
     * The cast assumes initParam is a SpecialKitPackageCC and throws ClassCastException otherwise;
     * only the first text entry is used, and any later entries are ignored.
     */
    private fun getAdditionalText(): String? = (initParam as SpecialKitPackageCC).texts.run {
        if (isNotEmpty()) first().text else null
    }
}
