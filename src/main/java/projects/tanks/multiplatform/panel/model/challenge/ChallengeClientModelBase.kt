/*
 * Client side of the challenge model. It registers the ChallengeClientCC codec under its model id
 * and prepares codecs for a ChallengeInfo and an Int list. Incoming calls are then routed by
 * method id to the abstract challengeInfo and currentChallengesVersions. A subclass implements
 * those two methods and uses server to send requests back.
 */
package projects.tanks.multiplatform.panel.model.challenge

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ChallengeClientModelBase : Model<ChallengeClientCC>() {
    private val protocol: IProtocol by ServiceDelegate()
 		
  private val modelRegistry: ModelRegistry by ServiceDelegate()
 	
  override var id : Long = 0L
  open val modelId: Long = 7805766859473669177L
  lateinit var server: ChallengeClientModelServer
  
  
  val _challengeInfoId: Long = 115270905187759765L 
  lateinit var _challengeInfo_challengeCodec: ICodec 
  val _currentChallengesVersionsId: Long = 2039557349593105768L 
  lateinit var _currentChallengesVersions_challengesVersionsCodec: ICodec 
  
   /**
    * This block sits after the delegated properties, so protocol and modelRegistry are usable
    * inside initCodecs.
    */
   init {
    initCodecs()
    id = modelId
  }
 
  fun initCodecs() {
    server = ChallengeClientModelServer(this)
      modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ChallengeClientCC::class, false)))
    _challengeInfo_challengeCodec = protocol.getCodec(TypeCodecInfo(ChallengeInfo::class, true))
    _currentChallengesVersions_challengesVersionsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class, false), false))
  }

 
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _challengeInfoId) {
      // The version is read as a raw int before the challenge is decoded, and the two reads must
      // stay in this order to match the payload.
      val version = protocolBuffer.buffer.readInt()
      // The cast allows null, so challengeInfo must handle a missing challenge.
      val challenge = _challengeInfo_challengeCodec.decode(protocolBuffer) as ChallengeInfo?
      challengeInfo(version, challenge)
      return
    }

    if (methodId == _currentChallengesVersionsId) {
      val challengesVersions = _currentChallengesVersions_challengesVersionsCodec.decode(protocolBuffer) as List<Int>
      currentChallengesVersions(challengesVersions)
      return
    }
  }

  abstract fun challengeInfo(version: Int, challenge: ChallengeInfo?)
  abstract fun currentChallengesVersions(challengesVersions: List<Int>)
   
}
