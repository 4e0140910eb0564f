/*
 * Turns incoming gold bonus messages into calls on three abstract handlers that a subclass
 * implements. The init block creates the server object, registers a GoldBonusCC codec under
 * modelId and fetches one codec per handler parameter. invoke then matches the method id and
 * decodes the arguments from the buffer in parameter order.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData

abstract class GoldBonusesModelBase : Model<GoldBonusCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  /**
   * Each codec field is named after the handler and parameter it decodes. Parameters of the same
   * type still get their own field, filled by a separate getCodec call.
   */
  lateinit var _hideDropZone_bonusRegionDataCodec: ICodec
  lateinit var _notificationBonus_battleObjectCodec: ICodec
  lateinit var _notificationBonus_bonusRegionDataCodec: ICodec
  lateinit var _notificationBonusContainsUid_battleObjectCodec: ICodec
  lateinit var _notificationBonusContainsUid_uidCodec: ICodec
  lateinit var _notificationBonusContainsUid_bonusRegionDataCodec: ICodec
  lateinit var server: GoldBonusesModelServer

  var modelId: Long = 3339617300033754420L 
  /**
   * invoke compares these ids against the incoming method id. A call is handled only if the sender
   * uses the same value.
   */
  val _hideDropZoneId: Long = 258885409970069058L
  val _notificationBonusId: Long = 5801225415498662771L
  val _notificationBonusContainsUidId: Long = 7891521962260218818L

  override var id: Long
    = 0
 

  /**
   * Runs after the initializers declared above it, so modelId and the method ids already hold
   * their values. Moving this block higher would register the codec under zero.
   */
  init {
    initCodecs()
    id = modelId
   
  }

  fun initCodecs() {
    server = GoldBonusesModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GoldBonusCC::class, false)))
    _hideDropZone_bonusRegionDataCodec = protocol.getCodec(TypeCodecInfo(BonusRegionData::class, false))
    _notificationBonus_battleObjectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    _notificationBonus_bonusRegionDataCodec = protocol.getCodec(TypeCodecInfo(BonusRegionData::class, false))
    _notificationBonusContainsUid_battleObjectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    _notificationBonusContainsUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    _notificationBonusContainsUid_bonusRegionDataCodec = protocol.getCodec(TypeCodecInfo(BonusRegionData::class, false))
  }

  abstract fun hideDropZone(bonusRegionData: BonusRegionData) 

  abstract fun notificationBonus(battleObject: IGameObject, bonusRegionData: BonusRegionData) 

  abstract fun notificationBonusContainsUid(battleObject: IGameObject, uid: String, bonusRegionData: BonusRegionData) 

  /**
   * An id matching none of the three reads nothing and calls nothing. Values are read in sequence
   * from one buffer, so the decode order must follow the order in which the arguments were
   * written, or later values misread.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _hideDropZoneId){
      val bonusRegionData = (_hideDropZone_bonusRegionDataCodec.decode(protocolBuffer) as BonusRegionData) 
      hideDropZone(bonusRegionData)
    } else     if (methodId == _notificationBonusId){
      val battleObject = (_notificationBonus_battleObjectCodec.decode(protocolBuffer) as IGameObject) 
      val bonusRegionData = (_notificationBonus_bonusRegionDataCodec.decode(protocolBuffer) as BonusRegionData) 
      notificationBonus(battleObject, bonusRegionData)
    } else     if (methodId == _notificationBonusContainsUidId){
      val battleObject = (_notificationBonusContainsUid_battleObjectCodec.decode(protocolBuffer) as IGameObject) 
      val uid = (_notificationBonusContainsUid_uidCodec.decode(protocolBuffer) as String) 
      val bonusRegionData = (_notificationBonusContainsUid_bonusRegionDataCodec.decode(protocolBuffer) as BonusRegionData) 
      notificationBonusContainsUid(battleObject, uid, bonusRegionData)
    }
  }
}
