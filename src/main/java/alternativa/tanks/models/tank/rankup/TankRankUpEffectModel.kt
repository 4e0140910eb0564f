/*
 * Adds a rank-up effect component to every configured tank, local or remote alike, initialising it
 * with the model's rank-up sound data and the store obtained through the gateway delegate.
 */
package alternativa.tanks.models.tank.rankup

import alternativa.ServiceDelegate
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.TankRankUpEffectModelBase
import tanks.client.lobby.redux.TOState

class TankRankUpEffectModel : TankRankUpEffectModelBase(), TankConfigProvider {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Read once when configuration is collected, whereas the gateway's store is fetched only
        // inside the lambda, when the component is created.
        val audioData = initParam.rankUpSound.audioData
        configCollector.addConfig { tank ->
            tank.createComponent(TankRankUpEffectComponent::class) {
                init(audioData, gateway.store)
            }
        }
    }
}
