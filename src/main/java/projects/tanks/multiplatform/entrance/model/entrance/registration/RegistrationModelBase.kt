/*
 * Dispatches registration results pushed by the server to abstract handlers. invoke compares the
 * incoming method id with each of ten fixed ids, calls the matching handler and returns at the
 * first match. Only the busy-uid case reads data: a list of suggested strings decoded from the
 * protocol buffer. initCodecs runs from init. It creates the server helper, registers the
 * constructor codec for RegistrationModelCC under modelId and prepares that list codec.
 */
package projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class RegistrationModelBase : Model<RegistrationModelCC>() {
    private lateinit var _enteredUidIsBusy_advisedUidsCodec: ICodec

    lateinit var server: RegistrationModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2474458842977623992L

    val _anchorRegistrationId: Long = 7546805075905111829L

    val _antiAddictionRealNameValidationFailedId: Long = 6111562878383918191L

    val _enteredChinaUserIdIsBusyId: Long = 486016391912005242L

    val _enteredChinaUserIdIsFreeId: Long = 486016391911889415L

    val _enteredUidIsBusyId: Long = 1247179769701109529L

    val _enteredUidIsFreeId: Long = 1247179769701225356L

    val _enteredUidIsIncorrectId: Long = 4345588892358775163L

    val _passwordIsCorrectId: Long = 6180114602676583672L

    val _passwordIsIncorrectId: Long = 761463638726320835L

    val _registrationFailedId: Long = 2851527043709977805L

    abstract fun anchorRegistration(): Unit

    abstract fun antiAddictionRealNameValidationFailed(): Unit

    abstract fun enteredChinaUserIdIsBusy(): Unit

    abstract fun enteredChinaUserIdIsFree(): Unit

    abstract fun enteredUidIsBusy(advisedUids: List<String> /* Strings list */): Unit

    abstract fun enteredUidIsFree(): Unit

    abstract fun enteredUidIsIncorrect(): Unit

    abstract fun passwordIsCorrect(): Unit

    abstract fun passwordIsIncorrect(): Unit

    abstract fun registrationFailed(): Unit

    fun initCodecs() {
        server = RegistrationModelServer(this)
        // Ties the RegistrationModelCC codec to modelId in the registry. This runs from init,
        // after modelId's initializer, so the value is already 2474458842977623992 here.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RegistrationModelCC::class, false)))
        // Built once here and reused for every enteredUidIsBusy call, matching the List<String>
        // cast in that branch.
        _enteredUidIsBusy_advisedUidsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
    }

    /**
     * An id that matches none of the ten constants falls through and does nothing.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        if (methodId == _anchorRegistrationId) {

            anchorRegistration()
            return
        }
        if (methodId == _antiAddictionRealNameValidationFailedId) {

            antiAddictionRealNameValidationFailed()
            return
        }
        if (methodId == _enteredChinaUserIdIsBusyId) {

            enteredChinaUserIdIsBusy()
            return
        }
        if (methodId == _enteredChinaUserIdIsFreeId) {

            enteredChinaUserIdIsFree()
            return
        }
        if (methodId == _enteredUidIsBusyId) {

            // Decoding consumes the list from protocolBuffer before the handler runs. The other
            // nine branches leave the buffer untouched.
            val advisedUids = _enteredUidIsBusy_advisedUidsCodec.decode(protocolBuffer) as List<String> /* Strings list */
            enteredUidIsBusy(advisedUids)
            return
        }
        if (methodId == _enteredUidIsFreeId) {

            enteredUidIsFree()
            return
        }
        if (methodId == _enteredUidIsIncorrectId) {

            enteredUidIsIncorrect()
            return
        }
        if (methodId == _passwordIsCorrectId) {

            passwordIsCorrect()
            return
        }
        if (methodId == _passwordIsIncorrectId) {

            passwordIsIncorrect()
            return
        }
        if (methodId == _registrationFailedId) {

            registrationFailed()
            return
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. So this runs after
     * modelId and the method ids are set, and before id below.
     */
    init {

        initCodecs()
    }

    // Assigned after the codecs are set up
    override var id: Long = modelId
}
