/*
 * Receives laser pointer calls for a game object and turns them into calls on three abstract
 * handlers that subclasses supply. Construction registers the LaserPointerCC codec under modelId,
 * fetches codecs for the aim call's arguments, creates the server helper and copies modelId into
 * id. invoke then matches the incoming method id, decodes that call's arguments from the buffer in
 * a fixed order and calls the handler.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LaserPointerModelBase() : Model<LaserPointerCC>()
{
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var server: LaserPointerModelServer

 	override var id: Long = 0

 	var modelId: Long = 7266201540452328992
	val _aimRemoteAtTankId: Long = 8964402760194876659
	val _hideRemoteId: Long = 4538073797885146589
	val _updateRemoteDirectionId: Long = 7474691314934075141

	lateinit var _aimRemoteAtTank_targetTankCodec: ICodec

	lateinit var _aimRemoteAtTank_localSpotPositionCodec: ICodec

  // Runs after the properties above are initialized
  init {
    // Runs here so the codecs exist before invoke can need them.
    initCodecs()
    id = modelId
  }


	fun initCodecs() {
		this.server = LaserPointerModelServer(this)
		val modelInfo = protocol.getCodec(TypeCodecInfo(LaserPointerCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, modelInfo)

		_aimRemoteAtTank_targetTankCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

		_aimRemoteAtTank_localSpotPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

	}

	/**
	 * An id matching none of the three checks is ignored without reading the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == this._aimRemoteAtTankId)
		{
			// The target is decoded before the spot position, matching the order of the arguments
			// in the buffer, so swapping these reads would misread it.
			var targetTank = this._aimRemoteAtTank_targetTankCodec.decode(protocolBuffer) as IGameObject
			var localSpotPosition = this._aimRemoteAtTank_localSpotPositionCodec.decode(protocolBuffer) as Vector3
			aimRemoteAtTank(targetTank, localSpotPosition)
			return
		}
		if (methodId == this._hideRemoteId)
		{
			hideRemote()
			return
		}
		if (methodId == this._updateRemoteDirectionId)
		{
			// Read as a raw float straight from the buffer, with no codec.
			var projectionOnVerticalAxis = protocolBuffer.buffer.readFloat()
			updateRemoteDirection(projectionOnVerticalAxis)
			return
		}
	}


	abstract fun aimRemoteAtTank(targetTank: IGameObject, localSpotPosition: Vector3)

	abstract fun hideRemote()

	abstract fun updateRemoteDirection(projectionOnVerticalAxis: Float)

}
