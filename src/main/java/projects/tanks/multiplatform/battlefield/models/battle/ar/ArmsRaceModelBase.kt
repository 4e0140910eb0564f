/*
 * Dispatches the server's three arms race calls to abstract handlers and registers the codec that
 * decodes this model's constructor data into ArmsRaceCC. Construction runs initCodecs, which uses
 * the protocol and modelRegistry services and creates the ArmsRaceModelServer, and then sets id to
 * modelId. Subclasses implement the three handlers.
 */
package projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ArmsRaceModelBase : Model<ArmsRaceCC>() {
    lateinit var server : ArmsRaceModelServer
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)


    var modelId : Long = 7970528904804811572L

    val _levelUpUserPrepareId : Long = 3177300757642975034L
    val _levelUpUserSpawnedId : Long = 3177300755041195751L
    val _setUserLevelSilentlyId : Long = 8013008932473060482L

    override var id : Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Registering under modelId ties incoming constructor data for this model id to the ArmsRaceCC
     * codec.
     */
    fun initCodecs() {
        server = ArmsRaceModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ArmsRaceCC::class, false)))
    }

    /**
     * Each call reads a Long tank id followed by Int values in argument order, which must match
     * the order the server wrote them. Method ids not listed here are ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _levelUpUserPrepareId -> this.levelUpUserPrepare(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
            _levelUpUserSpawnedId -> this.levelUpUserSpawned(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
            _setUserLevelSilentlyId -> this.setUserLevelSilently(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
        }
    }

    abstract fun levelUpUserPrepare(tankId: Long, newLevelIndex: Int)

    abstract fun levelUpUserSpawned(tankId: Long, newLevelIndex: Int, placeInRace: Int)

    abstract fun setUserLevelSilently(tankId: Long, level: Int)
}
