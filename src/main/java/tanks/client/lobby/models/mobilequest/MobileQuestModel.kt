/*
 * Once the object loads, converts the mobile quest init parameters into one MobileQuestInit action
 * and dispatches it through the gateway. The action carries the step count, the rewards keyed by
 * step, and skipStepShopItemId.
 */
package tanks.client.lobby.models.mobilequest

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.mobilequest.MobileQuestInit
import tanks.client.lobby.redux.mobilequest.Reward

class MobileQuestModel(val gateway: ReduxToModelGateway<TOState>) :
    MobileQuestModelBase(), ObjectLoadListener {


    override fun objectLoaded() {
        // The init parameters must be a MobileQuestCC; any other type makes this cast throw a
        // ClassCastException.
        val initParam = initParam as MobileQuestCC
        gateway.dispatch(
            MobileQuestInit(
                initParam.countSteps,
                initParam.rewards.associate {
                    it.step to Reward(
                        it.step,
                        it.count,
                        it.name,
                        it.hint,
                        it.preview
                    )
                },
                initParam.skipStepShopItemId
            )
        )
    }
}
