/*
 * base for the clan panel notification model. When it is built, it creates its server helper and
 * registers the ClanPanelNotificationCC codec under modelId. invoke compares the method id with
 * the four ids below and reads one Int from the buffer. It passes that Int to the matching
 * abstract handler, which a subclass implements. An unmatched id reads nothing and calls nothing.
 */
package projects.tanks.multiplatform.clans.panel.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanPanelNotificationModelBase : Model<ClanPanelNotificationCC>() {
    lateinit var server: ClanPanelNotificationModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 2606798949852309286L
    val _newAcceptedUserId = 7964399173020404361L
    val _newClanInviteId = 8876484926014055516L
    val _newIncomingUserId = 7752107009821952394L
    val _updateRestrictionTimeJoinClanId = 5681585629533054379L
    override var id = 0L

    /**
     * declared after the id fields, so modelId already holds its value when it is registered and
     * copied into id.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = ClanPanelNotificationModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId, protocol.getCodec(TypeCodecInfo(ClanPanelNotificationCC::class, false))
        )
    }

    /**
     * each payload is a single Int read straight from the underlying buffer, not through a codec;
     * e.g. _newClanInviteId with payload 3 calls newClanInvite(3).
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _newAcceptedUserId) {
            newAcceptedUser(protocolBuffer.buffer.readInt())
        } else if (methodId == _newClanInviteId) {
            newClanInvite(protocolBuffer.buffer.readInt())
        } else if (methodId == _newIncomingUserId) {
            newIncomingUser(protocolBuffer.buffer.readInt())
        } else if (methodId == _updateRestrictionTimeJoinClanId) {
            updateRestrictionTimeJoinClan(protocolBuffer.buffer.readInt())
        }

    }

    abstract fun newAcceptedUser(count: Int)

    abstract fun newClanInvite(count: Int)

    abstract fun newIncomingUser(count: Int)

    /**
     * the value is in seconds, like restrictionTimeJoinClanInSec in the constructor data.
     */
    abstract fun updateRestrictionTimeJoinClan(restrictionTimeJoinClanInSec: Int)

}
