/*
 * Sends the getCategoriesStatistic request, with no arguments, to the command sender of the
 * current object's space.
 */
package projects.tanks.multiplatform.panel.model.questcategory

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class QuestCategoriesUserModelServer(model: IModel) {
    var model: IModel = model

    private val protocol by ServiceDelegate(IProtocol::class)

    val _getCategoriesStatisticId: Long = 4109995397221931382L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }

    fun getCategoriesStatistic() {
        val methodId = _getCategoriesStatisticId
        // The command targets whatever Model.currentObject is at call time, so the caller must
        // have the intended object current.
        val currentObject = Model.currentObject
        val spaceCommand = SpaceCommand(currentObject.id, methodId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipped just before sending and cleared right after, so the next call starts from an
        // empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        val protocolBuffer = protocolBuffer
        protocolBuffer.clear()
    }

}
