/*
 * Sends the model's two outbound calls. Each method encodes its single argument into the shared
 * Model.modelProtocolBuffer and wraps it in a SpaceCommand for the current object with that
 * method's ID. It then flips the buffer, sends the command through the current space's sender and
 * clears the buffer, so calls must not interleave.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class MainQuestUserModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer: ProtocolBuffer
	val _getRewardId: Long = 40034062580902517L
	val _loadQuestsId: Long = 1240915720325711439L
	private var _getReward_questIdCodec: ICodec
	private var _loadQuests_categoryIdCodec: ICodec

	init {
		this.protocolBuffer = Model.Companion.modelProtocolBuffer
		_getReward_questIdCodec = protocol.getCodec(
				TypeCodecInfo(
						Long::class,
						false
				)
		)
		// Built with the flag set to true, unlike the getReward codec, matching the nullable
		// categoryId parameter.
		_loadQuests_categoryIdCodec = protocol.getCodec(
				TypeCodecInfo(
						Long::class,
						true
				)
		)
	}

	fun getReward(questId: Long) {
		_getReward_questIdCodec.encode(protocolBuffer, questId)
		val command = SpaceCommand(Model.Companion.currentObject.id, _getRewardId, protocolBuffer)
		val space = Model.Companion.currentObject.space
		// Flipping after encoding makes the bytes just written readable for the send; clear then
		// resets the buffer for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun loadQuests(categoryId: Long?) {
		_loadQuests_categoryIdCodec.encode(protocolBuffer, categoryId)
		val command = SpaceCommand(Model.Companion.currentObject.id, _loadQuestsId, protocolBuffer)
		val space = Model.Companion.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
