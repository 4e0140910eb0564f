/*
 * Sends clan creation requests from this client: createClan, validateName and validateTag each
 * encode their arguments into the shared Model.modelProtocolBuffer. Each then wraps the buffer in
 * a SpaceCommand that carries the current object's id and the method's id, and sends it through
 * that object's space. The buffer is flipped before sending and cleared afterwards, so each call
 * starts from an empty buffer. The codecs are looked up once, when the instance is built.
 */
package projects.tanks.multiplatform.clans.space.createclan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanCreateModelServer(var model : IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	
	val _createClanId: Long = 657333553369412171
	val _validateNameId: Long = 4039227443599950780
	val _validateTagId: Long = 1915466440797691199

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
				var _createClan_nameCodec: ICodec = protocol.getCodec(
					TypeCodecInfo(String::class, false)
			)
				var _createClan_tagCodec: ICodec = protocol.getCodec(
					TypeCodecInfo(String::class, false)
			)
				var _createClan_flagIdCodec: ICodec = protocol.getCodec(
					TypeCodecInfo(Long::class, false)
			)
				var _validateName_nameCodec: ICodec = protocol.getCodec(
					TypeCodecInfo(String::class, false)
			)
				var _validateTag_tagCodec: ICodec = protocol.getCodec(
					TypeCodecInfo(String::class, false)
			)
				


	/**
	 * Writes name, tag, then flagId in that order; if sendCommand throws, clear is skipped and
	 * these bytes stay in the shared buffer for the next command.
	 */
	fun createClan(name: String, tag: String, flagId: Long) {_createClan_nameCodec.encode(protocolBuffer, name)
	_createClan_tagCodec.encode(protocolBuffer, tag)
	_createClan_flagIdCodec.encode(protocolBuffer, flagId)

		var command = SpaceCommand(Model.currentObject.id, _createClanId, protocolBuffer)
		var space: ISpace = Model.currentObject.space
		// flip makes the bytes just written readable for sending; clear then resets the buffer so
		// the next request does not append to this one.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun validateName(name: String) {_validateName_nameCodec.encode(protocolBuffer, name)


		var command = SpaceCommand(Model.currentObject.id, _validateNameId, protocolBuffer)
		var space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun validateTag(tag: String) {_validateTag_tagCodec.encode(protocolBuffer, tag)


		var command = SpaceCommand(Model.currentObject.id, _validateTagId, protocolBuffer)
		var space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


}
