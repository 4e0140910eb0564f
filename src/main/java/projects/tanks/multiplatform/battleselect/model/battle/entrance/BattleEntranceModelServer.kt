/*
 * Sends the client's battle entrance requests: fight for a chosen team, or join as a spectator.
 * Each call writes any arguments into the shared model buffer. It then wraps the buffer in a
 * SpaceCommand addressed to Model.currentObject and sends it through that object's space.
 * joinAsSpectator writes no arguments.
 */
package projects.tanks.multiplatform.battleselect.model.battle.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class BattleEntranceModelServer(model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	val _fightId: Long = 7272171964896889145
	val _joinAsSpectatorId: Long = 4347865518183058614
	var model : IModel = model
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	/**
	 * The team codec is fetched during construction, so the protocol service must be available
	 * when this server is created.
	 */
	var _fight_teamCodec : ICodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))

	fun fight(team : BattleTeam) {
		_fight_teamCodec.encode(protocolBuffer, team)
		val command = SpaceCommand(Model.currentObject.id, _fightId, protocolBuffer)
		val space = Model.currentObject.space
		// flip prepares the written bytes for sending. clear afterwards resets the shared buffer
		// so the next call starts empty.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun joinAsSpectator() {
		val command = SpaceCommand(Model.currentObject.id, _joinAsSpectatorId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
