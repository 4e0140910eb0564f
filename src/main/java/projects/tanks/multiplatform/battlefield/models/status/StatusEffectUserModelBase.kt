/*
 * Turns server calls on a status-effect object into calls of three abstract handlers that
 * subclasses implement. Construction builds the server sender, registers the StatusEffectCC codec
 * as this model's constructor codec under modelId, and fetches the IGameObject codec for
 * addEffect. invoke matches methodId against the three ids, reads that method's arguments, calls
 * its handler and returns; an id that matches none does nothing.
 */
package projects.tanks.multiplatform.battlefield.models.status

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StatusEffectUserModelBase(
  
) : Model<StatusEffectCC>() {


  /**
   * Set in initCodecs, which the init block calls before invoke can run; addEffect decoding needs
   * it.
   */
  lateinit var _addEffect_initiatorCodec: ICodec
  lateinit var server: StatusEffectUserModelServer


  private val protocol: IProtocol by ServiceDelegate() 

  private val modelRegistry: ModelRegistry by ServiceDelegate() 

  public override var id: Long = 0

  open val modelId: Long = 8889030940127130747L

  open val _addEffectId: Long = 6299890359477642632L

  open val _removeAllEffectsId: Long = 8872197650929809377L

  open val _removeEffectId: Long = 2426455325523984241L

  init {
    initCodecs()
    id = modelId
  }

  public fun initCodecs() {
    server = StatusEffectUserModelServer(this)
modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatusEffectCC::class, false)))
    _addEffect_initiatorCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _addEffectId) {
      
      // The wire order is effectId as a long, then duration and influencePercent as ints, then the
      // initiator through its codec; a change in this order shifts every later field.
      val effectId: Long = protocolBuffer.getBuffer().readLong()
      
      val duration: Int = protocolBuffer.getBuffer().readInt()
      
      val influencePercent: Int = protocolBuffer.getBuffer().readInt()
      
      val initiator: IGameObject = _addEffect_initiatorCodec.decode(protocolBuffer) as IGameObject
      
      
      addEffect(effectId, duration, influencePercent, initiator)
      
      return
    }
    // This call carries no arguments, so nothing is read from the buffer.
    if (methodId == _removeAllEffectsId) {
      
      
      removeAllEffects()
      
      return
    }
    if (methodId == _removeEffectId) {
      
      val effectId: Long = protocolBuffer.getBuffer().readLong()
      
      
      removeEffect(effectId)
      
      return
    }
  }

  abstract fun addEffect(effectId: Long, duration: Int, influencePercent: Int, initiator: IGameObject)

  abstract fun removeAllEffects()

  abstract fun removeEffect(effectId: Long)
}
