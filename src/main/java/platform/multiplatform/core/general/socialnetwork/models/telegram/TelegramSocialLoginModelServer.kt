/*
 * Holds the owning model and the buffer taken from Model.modelProtocolBuffer, but defines no
 * method that sends anything.
 */
package platform.multiplatform.core.general.socialnetwork.models.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TelegramSocialLoginModelServer(
    internal var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    internal var protocolBuffer: ProtocolBuffer

    
    init{
        protocolBuffer = Model.modelProtocolBuffer
    }

    
}
