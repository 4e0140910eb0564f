/*
 * Base for the user item favorite model. Building an instance creates its server helper, registers
 * a UserItemFavoriteCC codec in the model registry under modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.garage.models.user.favorite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserItemFavoriteModelBase : Model<UserItemFavoriteCC>() {
    lateinit var server: UserItemFavoriteModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 701801920209410257

    override var id: Long = 0

    init {
        // initCodecs runs before id is assigned, so it must use modelId; id is still 0 at this
        // point.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = UserItemFavoriteModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserItemFavoriteCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
