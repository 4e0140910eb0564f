/*
 * Base for the rocket launcher effects model, whose construction data is a RocketLauncherSfxCC.
 * During init, initCodecs builds the server object and registers the codec for RocketLauncherSfxCC
 * under modelId; after that, id takes modelId's value.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RocketLauncherSfxModelBase: Model<RocketLauncherSfxCC>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()


    lateinit var server: RocketLauncherSfxModelServer

    var modelId: Long = 6596471917520283782

    override var id: Long = 0
    
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = RocketLauncherSfxModelServer(this)
        
        // Uses modelId as the registry key. Declaration order makes sure modelId is set before
        // init runs.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RocketLauncherSfxCC::class, false)))
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        }
    }
    
}
