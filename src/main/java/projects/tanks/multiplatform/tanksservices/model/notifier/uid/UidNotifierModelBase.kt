/*
 * Turns server method calls into typed callbacks for uid notifications. Construction creates the
 * server helper, registers a UidNotifierData constructor codec under modelId and obtains a list
 * codec. invoke then matches the method id and passes the decoded list to the subclass's setUid.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.uid

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class UidNotifierModelBase() : Model<UidNotifierData>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 4255726087158005051;

    val _setUidId: Long = 1246109053620123806;

      override var id: Long = 0;

    lateinit var _setUid_usersCodec: ICodec

    lateinit var server: UidNotifierModelServer

    /**
     * Property initializers above run first, so modelId is already set when initCodecs registers
     * under it; id only takes modelId afterwards.
     */
    init {
    this.initCodecs()
    this.id = this.modelId
}
    fun initCodecs() {
    this.server = UidNotifierModelServer(this)
    modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(UidNotifierData::class, false)))
    this._setUid_usersCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(UidNotifierData::class, false), false))
}
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored and the buffer is left unread.
    if (methodId==this._setUidId) {
        this.setUid( this._setUid_usersCodec.decode(protocolBuffer) as List<UidNotifierData>)
    }
}abstract fun setUid(users: List<UidNotifierData>) : Unit

}
