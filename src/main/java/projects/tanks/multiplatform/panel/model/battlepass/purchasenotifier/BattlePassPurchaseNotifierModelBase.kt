/*
 * Receives server calls for the battle pass purchase notifier. Construction registers the
 * constructor-data codec under the model id and builds the flavor enum codec. invoke then decodes
 * an incoming call into the abstract battlePassPurchased, which a subclass implements. The server
 * field wraps this model for outgoing traffic but defines no methods.
 */
package projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

abstract class BattlePassPurchaseNotifierModelBase : Model<BattlePassPurchaseNotifierCC>() {
    private val protocol: IProtocol by ServiceDelegate()
 		
  private val modelRegistry: ModelRegistry by ServiceDelegate()
 	
  override var id : Long = 0L
  open val modelId: Long = 2855626038259597130L
  lateinit var server: BattlePassPurchaseNotifierModelServer
  
  
  val _battlePassPurchasedId: Long = 1834399130506966481L 
  lateinit var _battlePassPurchased_battlePassFlavorCodec: ICodec 
  
   /**
    * This block comes after the delegated properties, so protocol and modelRegistry already have
    * their delegates when initCodecs runs. id is copied from modelId only after registration.
    */
   init {
    initCodecs()
    id = modelId
  }
 
  fun initCodecs() {
    server = BattlePassPurchaseNotifierModelServer(this)
      modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattlePassPurchaseNotifierCC::class, false)))
    _battlePassPurchased_battlePassFlavorCodec = protocol.getCodec(EnumCodecInfo(BattlePassFlavorEnum::class, false))
  }

 
  /**
   * Any other method id is ignored without reading the buffer.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _battlePassPurchasedId) {
      val battlePassFlavor = _battlePassPurchased_battlePassFlavorCodec.decode(protocolBuffer) as BattlePassFlavorEnum
      battlePassPurchased(battlePassFlavor)
      return
    }
  }

  abstract fun battlePassPurchased(battlePassFlavor: BattlePassFlavorEnum)
   
}
