/*
 * Registers twelve entrance codecs with the delegated IProtocol and then feeds 69 model/method id
 * pairs from methodIds to the delegated ModelRegistry, all inside one start() call. The array is
 * flat: even positions hold model ids and odd positions hold method ids. A model with several
 * server methods repeats its id once per method, so CompositePartnerModelBase's id appears ten
 * times. The two services are the only shared state, each reached through its property delegate on
 * every access. Codec registration finishes before the first id pair is registered.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.entrance (_codec/projects/tanks/multiplatform/entrance) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksEntranceModelsBaseKtActivator {
    /**
     * Read on every registerCodecForType call, twelve times per start(); each read goes through
     * ServiceDelegate.getValue for IProtocol::class.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read once per id pair by the final loop, 69 times per start().
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Relies on construction having already set methodIds, which is declared further down. An init
     * block above that declaration that called start() would read an unset array.
     */
    fun start() {
        // The list follows qualified type names, so ServerHaltEntranceCC comes first:
        // model.entrance.clienthalt sorts before model.entrance.emailconfirm.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.clienthalt.ServerHaltEntranceCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.clienthalt.CodecServerHaltEntranceCC())
        // Not every registered type ends in CC. A plain type such as ConfirmEmailStatus gets a
        // codec too, keyed by its own KClass.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.ConfirmEmailStatus::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.CodecConfirmEmailStatus())
        // EntranceModelCC keeps the Model infix, and CodecEntranceModelCC copies it. In every line
        // here the codec name is Codec plus the full simple name, never a trimmed form.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.entrance.CodecEntranceModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance.CodecExternalEntranceCC())
        // SocialNetworkEntranceParams shares the externalentrance package with ExternalEntranceCC
        // but has its own line, since each registration is keyed by one KClass.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.externalentrance.SocialNetworkEntranceParams::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance.CodecSocialNetworkEntranceParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.invite.CodecInviteEntranceCC())
        // Both logging types, RegistrationUXFormAction and RegistrationUXScreen, get codecs here,
        // although no id pair in methodIds is tagged with a logging model base.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXFormAction::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.logging.CodecRegistrationUXFormAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXScreen::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.logging.CodecRegistrationUXScreen())
        // The package segment notificationsByCountry keeps its mixed case, and the _codec path
        // mirrors it character for character.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.NotificationsByCountryModelCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.CodecNotificationsByCountryModelCC())
        // CompositePartnerCC gets one codec, while CompositePartnerModelBase accounts for ten id
        // pairs below; the number of codecs and the number of methods for a model are independent.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.partners.CompositePartnerCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.partners.CodecCompositePartnerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.registration.CodecRegistrationModelCC())
        // TelegramEntranceModelCC is the last codec, and the id loop starts only after it, so
        // every codec in this method is in place before the registry sees its first pair.
        protocol.registerCodecForType(projects.tanks.multiplatform.entrance.model.entrance.telegram.TelegramEntranceModelCC::class, _codec.projects.tanks.multiplatform.entrance.model.entrance.telegram.CodecTelegramEntranceModelCC())
        // 69 pairs make 138 entries, so i runs 0, 2, …, 136 and the last call reads indices 136
        // and 137. Adding an id without its partner would leave an odd length and make that final
        // methodIds[i + 1] throw.
        for (i in methodIds.indices step 2) {
            // At i = 0 the registry receives model 7838366943662257567 with method
            // 8772037395462480246, and at i = 2 the same model with 8913529222878673239. Close
            // values such as 3817721646456334094 and 3817721646456198125 are distinct ids and must
            // be copied exactly.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        7838366943662257567L, 8772037395462480246L, // AntiAddictionRealNameValidatorModelBase._validationFailedId
        7838366943662257567L, 8913529222878673239L, // AntiAddictionRealNameValidatorModelBase._validationOkId
        3989435919503695016L, 1797622064455841562L, // BlockValidatorModelBase._youAreBlockedId
        3989435919503695016L, 1798193036336198760L, // BlockValidatorModelBase._youWereKickedId
        1435989843446835228L, 8373932757409735038L, // ChangeUidModelBase._parametersIncorrectId
        1435989843446835228L, 7442042802350086833L, // ChangeUidModelBase._passwordIncorrectId
        1435989843446835228L, 5576473334746857114L, // ChangeUidModelBase._startChangingUidId
        1435989843446835228L, 3377199473597432596L, // ChangeUidModelBase._startChangingUidViaPartnerId
        1435989843446835228L, 4372072095070326083L, // ChangeUidModelBase._uidChangedId
        1435989843446835228L, 4296370727430498670L, // ChangeUidModelBase._uidIncorrectId
        513176302374590130L, 5633963799060031149L, // CompositePartnerModelBase._linkAlreadyExistsId
        513176302374590130L, 1536180556703958719L, // CompositePartnerModelBase._loginBy2FaHashFailedId
        513176302374590130L, 8163438958342957025L, // CompositePartnerModelBase._loginFailedId
        513176302374590130L, 3817721646456334094L, // CompositePartnerModelBase._request2FaCodeId
        513176302374590130L, 3817721646456198125L, // CompositePartnerModelBase._request2FaHashId
        513176302374590130L, 8258419313269914260L, // CompositePartnerModelBase._setPartnerObjectId
        513176302374590130L, 5360154047954216322L, // CompositePartnerModelBase._showTutorialId
        513176302374590130L, 2351885759278528358L, // CompositePartnerModelBase._startPartnerRegistrationId
        513176302374590130L, 5469977024335963604L, // CompositePartnerModelBase._wrong2FaCodeId
        513176302374590130L, 3548591940929833025L, // CompositePartnerModelBase._wrongPasswordId
        1223644484523767160L, 7275218816784644373L, // EmailConfirmModelBase._confirmEmailStatusId
        2899012334549785581L, 4435409247351191753L, // EmailRegistrationModelBase._emailDomainIsForbiddenId
        2899012334549785581L, 3086716454112291095L, // EmailRegistrationModelBase._emailIsBusyId
        2899012334549785581L, 3086716454112406922L, // EmailRegistrationModelBase._emailIsFreeId
        2899012334549785581L, 649322976836510183L, // EmailRegistrationModelBase._emailIsInvalidId
        2899012334549785581L, 358567823731064492L, // EmailRegistrationModelBase._emailWithPasswordSuccessfullySentId
        2951079444907754024L, 2025886178375810581L, // EntranceModelBase._setUserIdId
        466296741210741928L, 1892188241679946781L, // ExternalEntranceModelBase._linkAlreadyExistsId
        466296741210741928L, 4269970962008007272L, // ExternalEntranceModelBase._request2FaCodeId
        466296741210741928L, 7316727561752705683L, // ExternalEntranceModelBase._validationFailedId
        466296741210741928L, 5457625541923578989L, // ExternalEntranceModelBase._validationSuccessId
        466296741210741928L, 4038740694554744010L, // ExternalEntranceModelBase._wrong2FaCodeId
        466296741210741928L, 3926246134868871157L, // ExternalEntranceModelBase._wrongPasswordId
        9117714962311439886L, 3119382294408125449L, // InviteEntranceModelBase._inviteAlreadyActivatedId
        9117714962311439886L, 4369879803010801180L, // InviteEntranceModelBase._inviteFreeId
        9117714962311439886L, 7777574822513948703L, // InviteEntranceModelBase._inviteNotFoundId
        7138983621201379368L, 8701688322991734706L, // LoginByHashModelBase._loginByHashFailedId
        7138983621201379368L, 5785879225652927897L, // LoginByHashModelBase._loginBySingleUseHashFailedId
        7138983621201379368L, 7889047569932192655L, // LoginByHashModelBase._remember2FaHashId
        7138983621201379368L, 7889047555786364093L, // LoginByHashModelBase._rememberAccountId
        7138983621201379368L, 237130683810296524L, // LoginByHashModelBase._rememberUsersHashId
        7384979261462408242L, 3377380964115009138L, // LoginModelBase._request2FaCodeId
        7384979261462408242L, 6941935892500153516L, // LoginModelBase._wrong2FaCodeId
        7384979261462408242L, 6160917066910786241L, // LoginModelBase._wrongPasswordId
        2404946944681207165L, 3727106644143374387L, // MigrationInModelBase._requestForPasswordId
        2404946944681207165L, 8726842458026736340L, // MigrationInModelBase._requestForUidAndPasswordId
        2404946944681207165L, 2301046581709976784L, // MigrationInModelBase._useCommonEntranceId
        766378817905541412L, 7482185267318966424L, // MigrationOutModelBase._navigateUserToId
        766378817905541412L, 6664314588124044154L, // MigrationOutModelBase._showErrorId
        766378817905541412L, 3963128011996558084L, // MigrationOutModelBase._showMigrationAlertId
        5457907984000701384L, 4979644403852413958L, // NotificationsByCountryModelBase._youAreBlockedId
        9208992626215411416L, 4185038917436903502L, // PasswordChangeModelBase._emailNotFoundId
        9208992626215411416L, 8759580599432069566L, // PasswordChangeModelBase._emailWithRestoreLinkSuccessfullySentId
        9208992626215411416L, 1040166572007354607L, // PasswordChangeModelBase._passwordRecoveryHashCorrectId
        9208992626215411416L, 9118879918420267890L, // PasswordChangeModelBase._passwordRecoveryHashWrongId
        9208992626215411416L, 3447514655508557299L, // PasswordChangeModelBase._setPasswordChangeResultId
        2474458842977623992L, 7546805075905111829L, // RegistrationModelBase._anchorRegistrationId
        2474458842977623992L, 6111562878383918191L, // RegistrationModelBase._antiAddictionRealNameValidationFailedId
        2474458842977623992L, 486016391912005242L, // RegistrationModelBase._enteredChinaUserIdIsBusyId
        2474458842977623992L, 486016391911889415L, // RegistrationModelBase._enteredChinaUserIdIsFreeId
        2474458842977623992L, 1247179769701109529L, // RegistrationModelBase._enteredUidIsBusyId
        2474458842977623992L, 1247179769701225356L, // RegistrationModelBase._enteredUidIsFreeId
        2474458842977623992L, 4345588892358775163L, // RegistrationModelBase._enteredUidIsIncorrectId
        2474458842977623992L, 6180114602676583672L, // RegistrationModelBase._passwordIsCorrectId
        2474458842977623992L, 761463638726320835L, // RegistrationModelBase._passwordIsIncorrectId
        2474458842977623992L, 2851527043709977805L, // RegistrationModelBase._registrationFailedId
        4065909569861626318L, 5749736363165481109L, // ServerHaltEntranceModelBase._serverHaltId
        7972367263889240147L, 8313954790892861672L, // TrackingPixelShowingModelBase._loadPixelId
        6021121731930682870L, 7543847079208470869L, // WarRedirectModelBase._receiveUrlId
    )
}
