/*
 * Model with no incoming methods. Construction only creates its server object and copies modelId
 * into id, and invoke discards every call it receives.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open abstract class BattleFacilitiesModelBase : Model<Unit>() {
    override var id: Long = 0
    lateinit var server: BattleFacilitiesModelServer
    var modelId: Long = 5840277576929932799L
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    init {
        initCodecs()
        id = modelId
    }
    fun initCodecs(){
        server = BattleFacilitiesModelServer(this)
    }
    /**
     * The body is empty, so every method id is ignored and the buffer is not read.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
