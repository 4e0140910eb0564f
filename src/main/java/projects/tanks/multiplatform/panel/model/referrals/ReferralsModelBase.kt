/*
 * Decodes server calls for the referrals model and prepares outgoing calls. Construction runs
 * initCodecs, which creates the ReferralsModelServer, registers a codec for ReferralsModelCC
 * constructor data under modelId, and builds a list codec for ReferralIncomeData. invoke then
 * compares each incoming method id with _updateDataId and passes the decoded list to the
 * subclass's updateData.
 */
package projects.tanks.multiplatform.panel.model.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ReferralsModelBase : Model<ReferralsModelCC>() {

  lateinit var _updateData_dataCodec : ICodec

  private val protocol : IProtocol by ServiceDelegate( IProtocol::class, null )

  private val modelRegistry : ModelRegistry by ServiceDelegate( ModelRegistry::class, null )

  lateinit var server : ReferralsModelServer

  var modelId : Long = 8143937490587961620


  val _updateDataId : Long = 6958987134145295252

  override var id = 0L

  /**
   * initCodecs runs before id is set, so server and the list codec are ready before any invoke
   * call.
   */
  init {
      initCodecs()
      id = modelId
  }

  fun initCodecs() {
      server = ReferralsModelServer(this)
      modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ReferralsModelCC::class, false)))
      _updateData_dataCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ReferralIncomeData::class, false), false))
  }

  override operator 
  fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
      // Any other method id is ignored without error and leaves the buffer unread.
      if (methodId == _updateDataId) {
          val data = _updateData_dataCodec.decode(protocolBuffer) as List<ReferralIncomeData>
          updateData(data)
    }
  }

  abstract fun updateData(data: List<ReferralIncomeData>)
}
