/*
 * Pairs the container-opening model with the shared Model.modelProtocolBuffer, but defines no
 * methods that send commands.
 */
package projects.tanks.multiplatform.garage.models.item.container

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ContainerOpeningTypeModelServer(
    var model: IModel)
{
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)


    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer



}
