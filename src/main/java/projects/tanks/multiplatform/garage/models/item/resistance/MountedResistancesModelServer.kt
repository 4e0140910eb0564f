/*
 * Sends three client-to-server calls: buy a resistance, mount one, or unmount one. Each call
 * encodes its arguments in a fixed order into the shared protocol buffer. It then wraps the buffer
 * in a SpaceCommand tagged with the current object's id and the method's id, and sends it through
 * that object's space. Per-argument codecs are fetched once at construction.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class MountedResistancesModelServer(model: IModel) {

	private val protocol : IProtocol by ServiceDelegate()
	/**
	 * Fixed method ids that label each command so the receiver can tell the three calls apart.
	 */
	val _buyResistanceId : Long = 6593773928575706308L
	val _mountId : Long = 9080886862071747198L
	val _unmountId : Long = 1422327593395189317L
	var model: IModel = model
		get() = field
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
		get() = field
	/**
	 * One codec per argument; encoding order in each method must match the order the receiver
	 * reads.
	 */
	var _buyResistance_resistanceCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	var _buyResistance_indexCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	var _buyResistance_currencyCodec : ICodec = protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
	var _mount_indexCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	var _mount_resistanceCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	var _unmount_resistanceCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	/**
	 * Writes resistance, then index, then currency, and sends them as one command.
	 */
	fun buyResistance(resistance : IGameObject, index : Int, currency : GameCurrencyEnum) {
		_buyResistance_resistanceCodec.encode(protocolBuffer, resistance)
		_buyResistance_indexCodec.encode(protocolBuffer, index)
		_buyResistance_currencyCodec.encode(protocolBuffer, currency)
		// Targets whatever Model.currentObject is at call time, so the intended object must be
		// current.
		val command = SpaceCommand(Model.currentObject.id, _buyResistanceId, protocolBuffer)
		val space = Model.currentObject.space
		// Flip readies the written bytes for reading before the command is sent.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing afterwards empties the shared buffer so the next call starts from nothing.
		protocolBuffer.clear()
	}
	/**
	 * Argument order here is index first, then resistance, the reverse of buyResistance.
	 */
	fun mount(index : Int, resistance : IGameObject) {
		_mount_indexCodec.encode(protocolBuffer, index)
		_mount_resistanceCodec.encode(protocolBuffer, resistance)
		val command = SpaceCommand(Model.currentObject.id, _mountId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	/**
	 * Sends only the resistance; no slot index is encoded.
	 */
	fun unmount(resistance : IGameObject) {
		_unmount_resistanceCodec.encode(protocolBuffer, resistance)
		val command = SpaceCommand(Model.currentObject.id, _unmountId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
