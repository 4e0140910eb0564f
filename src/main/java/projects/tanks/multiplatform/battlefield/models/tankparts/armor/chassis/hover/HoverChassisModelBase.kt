/*
 * Receives calls for the hover chassis model and sets up its codecs. Construction runs initCodecs,
 * which creates the outgoing server stub, registers the HoverChassisCC constructor codec under
 * modelId and fetches three Byte codecs. invoke then uses those codecs to decode a control call
 * and passes the values to the subclass's control.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HoverChassisModelBase() : Model<HoverChassisCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  var modelId: Long = 3719295044981767592L
  lateinit var server: HoverChassisModelServer
  val _controlId: Long = 855141293721335664L
  lateinit var _control_forwardSpeedCodec: ICodec
  lateinit var _control_rightSpeedCodec: ICodec
  lateinit var _control_turnLeftCodec: ICodec
  override var id: Long = 0

  /**
   * This block runs after the field initializers above it, so modelId is already set here. The
   * lateinit server and codecs are assigned here before invoke can use them. Reading one of them
   * unassigned throws UninitializedPropertyAccessException.
   */
  init {
    initCodecs()
    id = modelId
  }
  fun initCodecs() {
    server = HoverChassisModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HoverChassisCC::class, false)))
    _control_forwardSpeedCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    _control_rightSpeedCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    _control_turnLeftCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
  }

  abstract fun control(forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte)

  /**
   * A method id other than _controlId matches no branch and is ignored. The three bytes are
   * decoded in the fixed order forwardSpeed, rightSpeed, turnLeft, and the sender must encode them
   * in that same order.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _controlId -> {
        val forwardSpeed = _control_forwardSpeedCodec.decode(protocolBuffer) as Byte
        val rightSpeed = _control_rightSpeedCodec.decode(protocolBuffer) as Byte
        val turnLeft = _control_turnLeftCodec.decode(protocolBuffer) as Byte
        control(forwardSpeed, rightSpeed, turnLeft)
      }
    }
  }
}
