package projects.tanks.multiplatform.battleservice.model.statistics.team

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Keeps the model it was created for and the Model.modelProtocolBuffer read at construction, along
 * with an IProtocol service obtained through ServiceDelegate.
 */
open class StatisticsTeamModelServer(model: IModel) {

    private val protocol by ServiceDelegate(IProtocol::class)

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
