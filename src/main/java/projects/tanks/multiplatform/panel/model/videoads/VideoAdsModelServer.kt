/*
 * Outgoing stub that sends a clickShow call with one string placement argument. The call goes out
 * for the current object through its space's command sender.
 */
package projects.tanks.multiplatform.panel.model.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class VideoAdsModelServer(model: IModel) {
	var model = model

	var protocolBuffer = Model.modelProtocolBuffer

	val _clickShowId: Long = 8467537921608283348

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	var _clickShow_placementCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	fun clickShow(placement: String) {
		_clickShow_placementCodec.encode(protocolBuffer, placement)
		val spaceCommand = SpaceCommand(Model.currentObject.id, _clickShowId, protocolBuffer)
		val space = Model.currentObject.space
		// Flipping lets the send read the encoded bytes from the start. Clearing afterwards leaves
		// the shared Model buffer empty for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(spaceCommand)
		protocolBuffer.clear()
	}
}
