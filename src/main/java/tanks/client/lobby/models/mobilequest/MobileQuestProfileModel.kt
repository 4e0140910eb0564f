/*
 * Feeds the user's quest progress to the gateway. The current step and remaining seconds are
 * dispatched on load, and each later changeProgress call is dispatched as MobileQuestChangeStep
 * with the new step.
 */
package tanks.client.lobby.models.mobilequest

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.mobilequest.MobileQuestChangeStep
import tanks.client.lobby.redux.mobilequest.MobileQuestSetUserData

class MobileQuestProfileModel(val gateway: ReduxToModelGateway<TOState>) :
    MobileQuestProfileModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(MobileQuestSetUserData(initParam.currentStep, initParam.remainingTimeInSec))
    }

    override fun changeProgress(currentStep: Int) {
        gateway.dispatch(MobileQuestChangeStep(currentStep))
    }
}
