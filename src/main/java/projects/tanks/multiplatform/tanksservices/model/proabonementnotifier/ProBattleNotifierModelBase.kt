/*
 * Dispatches server calls about remaining abonement time to a subclass callback. Construction
 * creates the server helper, registers a ProAbonementNotifierCC constructor codec under modelId,
 * then copies modelId into id. invoke matches the method id and reads the argument straight from
 * the buffer.
 */
package projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ProBattleNotifierModelBase() : Model<ProAbonementNotifierCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ProBattleNotifierModelServer

    var modelId: Long = 7019981464353739346;

    val _setRemainingAbonementTimeSecId: Long = 8285569264978375868;

      override var id: Long = 0;

    init {
    this.initCodecs()
    this.id = this.modelId
}
    fun initCodecs() {
    this.server = ProBattleNotifierModelServer(this)
    modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(ProAbonementNotifierCC::class, false)))
}
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId==this._setRemainingAbonementTimeSecId) {
        // The Int is read directly from the underlying buffer rather than through a codec, so
        // initCodecs fetches no codec for it; other method ids leave the buffer unread.
        this.setRemainingAbonementTimeSec( protocolBuffer.buffer.readInt())
    }
}abstract fun setRemainingAbonementTimeSec(remainingTime: Int) : Unit

}
