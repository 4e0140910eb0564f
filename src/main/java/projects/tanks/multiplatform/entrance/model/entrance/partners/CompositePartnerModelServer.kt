/*
 * Sends the composite-partner model's outgoing calls as space commands. Each of the seven public
 * methods encodes its arguments into the model-wide protocol buffer, using one codec per
 * parameter. It then wraps the buffer in a SpaceCommand addressed to the current object with that
 * method's id and hands the command to the current space's command sender. Codecs are fetched from
 * the protocol service once, when the stub is built, so that service must be available at
 * construction. All calls share one buffer, which each method flips before sending and clears
 * afterwards.
 */
package projects.tanks.multiplatform.entrance.model.entrance.partners

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.socialnetwork.types.LoginParameters

// Model's server stub 
open class CompositePartnerModelServer (model: IModel) {

  
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Taken from Model rather than created here, so every user of Model.modelProtocolBuffer writes
     * into this same buffer.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var model: IModel = model

    /**
     * There is one codec per parameter, looked up by the parameter's type: String for most fields,
     * Boolean for remember and LoginParameters for urlParams.
     */
    private var _bindAccount_uidOrEmailCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _bindAccount_passwordCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _finishRegistration_uidCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _finishRegistration_domainCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _loadPartnerObjectOnClient_partnerIdCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _login2FA_codeCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _login2FA_rememberCodec: ICodec = (protocol.getCodec(TypeCodecInfo(Boolean::class, false)))
    private var _loginViaPartner_partnerIdCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _loginViaPartner_urlParamsCodec: ICodec = (protocol.getCodec(TypeCodecInfo(LoginParameters::class, false)))
    private var _socialNetworkAssociations_socialNetworkAssociationsCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))
    private var _validateHash_hashCodec: ICodec = (protocol.getCodec(TypeCodecInfo(String::class, false)))

    val _bindAccountId: Long = 5502663637165183425L	

    /**
     * For bindAccount("a", "b"), the buffer holds the encoded "a" followed by the encoded "b". The
     * order of the encode calls fixes the field order of the payload.
     */
    fun bindAccount(uidOrEmail: String, password: String) {
        
        _bindAccount_uidOrEmailCodec.encode(protocolBuffer, uidOrEmail)
_bindAccount_passwordCodec.encode(protocolBuffer, password)
// The command targets whatever Model.currentObject is at call time, and the space comes from the
// same object. A current object must therefore be set before any of these methods runs.
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _bindAccountId, protocolBuffer)
val space: ISpace = Model.currentObject.space
// The flip comes after every field is written and before sending. The clear follows sending, so
// the next call starts from an empty buffer.
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
    val _finishRegistrationId: Long = 639108235158074053L	

    fun finishRegistration(uid: String, domain: String) {
        
        _finishRegistration_uidCodec.encode(protocolBuffer, uid)
_finishRegistration_domainCodec.encode(protocolBuffer, domain)
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _finishRegistrationId, protocolBuffer)
val space: ISpace = Model.currentObject.space
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
    val _loadPartnerObjectOnClientId: Long = 7235053036679894364L	

    fun loadPartnerObjectOnClient(partnerId: String) {
        
        _loadPartnerObjectOnClient_partnerIdCodec.encode(protocolBuffer, partnerId)
// Carries only one field, so the payload is just the encoded partnerId.
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loadPartnerObjectOnClientId, protocolBuffer)
val space: ISpace = Model.currentObject.space
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
    val _login2FAId: Long = 2240469640879619955L	

    fun login2FA(code: String, remember: Boolean) {
        
        _login2FA_codeCodec.encode(protocolBuffer, code)
_login2FA_rememberCodec.encode(protocolBuffer, remember)
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _login2FAId, protocolBuffer)
val space: ISpace = Model.currentObject.space
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
    val _loginViaPartnerId: Long = 5542522814615990068L	

    fun loginViaPartner(partnerId: String, urlParams: LoginParameters) {
        
        _loginViaPartner_partnerIdCodec.encode(protocolBuffer, partnerId)
// urlParams is written after partnerId by the LoginParameters codec, which lays out that type's
// own fields.
_loginViaPartner_urlParamsCodec.encode(protocolBuffer, urlParams)
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _loginViaPartnerId, protocolBuffer)
val space: ISpace = Model.currentObject.space
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
    val _socialNetworkAssociationsId: Long = 2045663294076292L	

    fun socialNetworkAssociations(socialNetworkAssociations: String) {
        
        _socialNetworkAssociations_socialNetworkAssociationsCodec.encode(protocolBuffer, socialNetworkAssociations)
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _socialNetworkAssociationsId, protocolBuffer)
val space: ISpace = Model.currentObject.space
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
    val _validateHashId: Long = 5063440947220431571L	

    fun validateHash(hash: String) {
        
        _validateHash_hashCodec.encode(protocolBuffer, hash)
val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _validateHashId, protocolBuffer)
val space: ISpace = Model.currentObject.space
protocolBuffer.flip()
space.commandSender.sendCommand(command)
protocolBuffer.clear()
  		
  	}
}
