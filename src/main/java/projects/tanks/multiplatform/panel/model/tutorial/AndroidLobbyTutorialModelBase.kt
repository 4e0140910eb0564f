/*
 * Registers the Android lobby tutorial model. On construction it creates its
 * AndroidLobbyTutorialModelServer and registers a codec for AndroidLobbyTutorialModelCC under
 * modelId. It handles no incoming methods.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidLobbyTutorialModelBase : Model<AndroidLobbyTutorialModelCC>() {
    lateinit var server: AndroidLobbyTutorialModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 8779881513731519211L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }
    fun initCodecs() {
        server = AndroidLobbyTutorialModelServer(this)
        val _AndroidLobbyTutorialModelCCCodecInfo = TypeCodecInfo(projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC::class, false)
        // codecId holds the ICodec returned by getCodec. It is registered under the same modelId
        // that then becomes id.
        val codecId = protocol.getCodec(_AndroidLobbyTutorialModelCCCodecInfo)
        modelRegistry.registerModelConstructorCodec(modelId, codecId)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // No method ids are matched, so every incoming call is ignored.
        when (methodId) {
        }
    }
}
