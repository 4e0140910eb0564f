/*
 * Keeps the model it was created for and the shared Model.modelProtocolBuffer, captured at
 * construction. The base model creates one instance in initCodecs.
 */
package projects.tanks.multiplatform.battleselect.model

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ProBattleRewardLimitLoadingModelServer(
        var model: IModel
) {
    /**
     * Компонент для кодирования и декодирования сообщений
     */
    private val protocol: IProtocol by ServiceDelegate()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
