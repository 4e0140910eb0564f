/*
 * Client-side base for the weapon-common model. Construction creates the server proxy, registers
 * the WeaponCommonCC constructor codec under the model id and prepares the Boolean codec for
 * setBuffed. Incoming calls arrive through invoke, which decodes the payload and passes it to the
 * subclass.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class WeaponCommonModelBase : Model<WeaponCommonCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  public override var id: Long = 0L

  private var modelId: Long = 1237976996871886061L

  val _setBuffedId: Long = 954003377929350580L

  private lateinit var _setBuffed_buffedCodec: ICodec

  lateinit var server: WeaponCommonModelServer

  init {
    initCodecs()
    id = modelId
  }

  public fun initCodecs() {
    server = WeaponCommonModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WeaponCommonCC::class, false)))
    _setBuffed_buffedCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _setBuffedId) {
      // Kotlin evaluates arguments left to right, so the Boolean is decoded first and then two raw
      // floats are read in order as kickback and highlight distance. Reading them in another order
      // would misread the payload. Any other method id is ignored.
      setBuffed(_setBuffed_buffedCodec.decode(protocolBuffer) as Boolean, protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat())
    }
  }

  public abstract fun setBuffed(buffed: Boolean, kickback: Float, highlightDistance: Float)
}
