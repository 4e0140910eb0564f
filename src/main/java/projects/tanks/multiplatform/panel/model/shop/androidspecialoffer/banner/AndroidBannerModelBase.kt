/*
 * Defines the abstract client model for Android banners, keyed by a fixed model id. On
 * construction it creates the server-side helper and registers the codec that decodes
 * AndroidBannerModelCC as this model's constructor data. The init block depends on modelId,
 * protocol and modelRegistry being declared above it.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidBannerModelBase : Model<AndroidBannerModelCC>() {
    override var id: Long = 0.toLong()
    var modelId = 138302228481306525L

    lateinit var server : AndroidBannerModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AndroidBannerModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidBannerModelCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
    }
}
