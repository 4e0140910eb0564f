/*
 * Holds the model it serves and a protocol buffer taken from Model.modelProtocolBuffer when the
 * server is constructed. SocialNetworkParametersModelBase creates one in initCodecs.
 */
package platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SocialNetworkParametersModelServer(var model: IModel) {

    private val protocol by ServiceDelegate<IProtocol>()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
