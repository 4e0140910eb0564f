/*
 * Defines the base for the friends loader model, which has no construction data. Construction only
 * creates the server sender and copies modelId into id. Incoming calls are routed by method id to
 * the abstract onUsersLoaded hook.
 */
package projects.tanks.multiplatform.panel.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FriendsLoaderModelBase : Model<Unit> {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server : FriendsLoaderModelServer
    var modelId : Long = 6493584756469019867L
    val _onUsersLoadedId = 4482129095669631774L
    override var id : Long = 0L

    constructor() : super(){
        initCodecs()
        id = modelId
    }

    /**
     * Registers no codec, because the model's construction type is Unit.
     */
    fun initCodecs(){
        server = FriendsLoaderModelServer(this)
    }

    /**
     * Only _onUsersLoadedId triggers a call; any other id is ignored, and the buffer is never
     * read.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId){
            _onUsersLoadedId -> {
            onUsersLoaded()
            }
        }
    }

    abstract fun onUsersLoaded()
}
