/*
 * Turns Shaft method calls, arriving as a method id plus a ProtocolBuffer, into calls on four
 * abstract handlers that a subclass implements. Construction runs initCodecs, which creates a
 * ShaftModelServer, registers the ShaftCC constructor codec under modelId and looks up one codec
 * per object-typed argument. invoke then matches the id against four fixed ids and decodes the
 * arguments in the order they appear in the stream; an unmatched id reads nothing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShaftModelBase : Model<ShaftCC>(){
  lateinit var server: ShaftModelServer 

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry:  ModelRegistry by ServiceDelegate(ModelRegistry::class)

  /**
   * Assigned in initCodecs during construction, so they are set before invoke can run; the
   * nullable flag in each lookup matches the cast applied in invoke.
   */
  lateinit var _activateManualTargeting_shooterCodec: ICodec
  lateinit var _fire_shooterCodec: ICodec
  lateinit var _fire_staticHitPointCodec: ICodec
  lateinit var _fire_targetCodec: ICodec
  lateinit var _fire_targetHitPointCodec: ICodec
  lateinit var _reconfigureWeapon_sniperModeLockedCodec: ICodec
  lateinit var _stopManulaTargeting_shooterCodec: ICodec
  
  
  var modelId: Long = 732152133982227177
  val _activateManualTargetingId: Long = 3183698678686537900
  val _fireId: Long = 8254919680762272734
  val _reconfigureWeaponId: Long = 5171281261583893411
  val _stopManulaTargetingId: Long = 1061006404063035827
  
  /**
   * Placed after modelId because initializers run in declaration order; above it, initCodecs would
   * register the constructor codec under 0.
   */
  init {
    initCodecs()
  }

  fun initCodecs() {
     this.server = ShaftModelServer(this)
      modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(ShaftCC::class, false)))
      this._activateManualTargeting_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
      this._fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
      this._fire_staticHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
      this._fire_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
      this._fire_targetHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
      this._reconfigureWeapon_sniperModeLockedCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
      this._stopManulaTargeting_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
  }

  override var id: Long = modelId
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if(methodId==_activateManualTargetingId) {
       activateManualTargeting(_activateManualTargeting_shooterCodec.decode(protocolBuffer) as IGameObject)
    } else if(methodId==_fireId) {
       // Arguments are decoded left to right as shooter, staticHitPoint, target, targetHitPoint,
       // then a raw float impactForce; reordering them would misread every later value in the
       // buffer.
       fire(_fire_shooterCodec.decode(protocolBuffer) as IGameObject, 
            _fire_staticHitPointCodec.decode(protocolBuffer) as Vector3?, 
            _fire_targetCodec.decode(protocolBuffer) as IGameObject?, 
            _fire_targetHitPointCodec.decode(protocolBuffer) as Vector3?, 
            protocolBuffer.buffer.readFloat() )
    } else if(methodId==_reconfigureWeaponId) {
       // dischargeRate and fastShotEnergy are read as raw floats straight from the underlying
       // buffer, then sniperModeLocked goes through the non-nullable Boolean codec.
       reconfigureWeapon(protocolBuffer.buffer.readFloat() , 
            protocolBuffer.buffer.readFloat() , 
            _reconfigureWeapon_sniperModeLockedCodec.decode(protocolBuffer) as kotlin.Boolean)
    } else if(methodId==_stopManulaTargetingId) {
       stopManulaTargeting(_stopManulaTargeting_shooterCodec.decode(protocolBuffer) as IGameObject)
    }
  }

  abstract fun activateManualTargeting(shooter: IGameObject)
  
  abstract fun fire(shooter: IGameObject, staticHitPoint: Vector3?, target: IGameObject?, targetHitPoint: Vector3?, impactForce: Float)
  
  abstract fun reconfigureWeapon(dischargeRate: Float, fastShotEnergy: Float, sniperModeLocked: Boolean)
  
  abstract fun stopManulaTargeting(shooter: IGameObject)

  
  
}
