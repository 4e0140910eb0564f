/*
 * Sends the Tesla weapon's client-side calls to the server. Each method encodes its arguments in
 * parameter order into one ProtocolBuffer and wraps that buffer in a SpaceCommand addressed to
 * Model.currentObject under the method's id. It then sends the command through that object's
 * space. init fetches the codecs once, one per argument, and every call reuses them.
 * Model.currentObject must point at the right object before any call. Every method writes into the
 * same buffer, so each call must finish before another starts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class TeslaModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	/**
	 * Starts as the buffer held in Model.modelProtocolBuffer. Every method writes its payload here
	 * and clears it after sending.
	 */
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	var _lightning_clientTimeCodec: ICodec
	var _lightning_firstTargetHitPointCodec: ICodec
	var _lightning_lightningCodec: ICodec
	var _prepareGlobeLightning_clientTimeCodec: ICodec
	var _startFire_clientTimeCodec: ICodec
	var _stopFire_clientTimeCodec: ICodec
	var _throwGlobeLightning_clientTimeCodec: ICodec
	var _throwGlobeLightning_directionCodec: ICodec

	/**
	 * These ids are for outgoing calls. They differ from the ids TeslaModelBase matches for
	 * incoming calls of the same name, so the two sets are not interchangeable.
	 */
	val _lightningId: Long = 7613088507526161968
	val _prepareGlobeLightningId: Long = 8702533580879904182
	val _startFireId: Long = 7613082239690066754
	val _stopFireId: Long = 5109923046323298706
	val _throwGlobeLightningId: Long = 3908984336328553321

init {
		_lightning_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_lightning_firstTargetHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_lightning_lightningCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TeslaLightningRecord::class, false), false))

		_prepareGlobeLightning_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

		_startFire_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

		_stopFire_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

		_throwGlobeLightning_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_throwGlobeLightning_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

/**
 * The payload order is clientTime, then firstTargetHitPoint, then the encoded list of
 * TeslaLightningRecord.
 */
fun lightning(clientTime: Int, firstTargetHitPoint: Vector3, lightning: kotlin.collections.List<TeslaLightningRecord>) {
		_lightning_clientTimeCodec.encode(protocolBuffer, clientTime)
		_lightning_firstTargetHitPointCodec.encode(protocolBuffer, firstTargetHitPoint)
		_lightning_lightningCodec.encode(protocolBuffer, lightning)

		val command = SpaceCommand(Model.currentObject.id, _lightningId, protocolBuffer)
		val space = Model.currentObject.space
		// flip comes after the command is built and before it is sent. clear runs only after
		// sendCommand returns, so the next call starts from an empty buffer.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

fun prepareGlobeLightning(clientTime: Int) {
		_prepareGlobeLightning_clientTimeCodec.encode(protocolBuffer, clientTime)

		val command = SpaceCommand(Model.currentObject.id, _prepareGlobeLightningId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

fun startFire(clientTime: Int) {
		_startFire_clientTimeCodec.encode(protocolBuffer, clientTime)

		val command = SpaceCommand(Model.currentObject.id, _startFireId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

fun stopFire(clientTime: Int) {
		_stopFire_clientTimeCodec.encode(protocolBuffer, clientTime)

		val command = SpaceCommand(Model.currentObject.id, _stopFireId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

/**
 * Follows the same sequence as the other senders, with direction encoded after clientTime.
 */
fun throwGlobeLightning(clientTime: Int, direction: Vector3) {
		_throwGlobeLightning_clientTimeCodec.encode(protocolBuffer, clientTime)
		_throwGlobeLightning_directionCodec.encode(protocolBuffer, direction)

		val command = SpaceCommand(Model.currentObject.id, _throwGlobeLightningId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
