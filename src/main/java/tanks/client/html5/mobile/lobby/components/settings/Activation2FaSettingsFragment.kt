/*
 * Shows the screen for turning on two-step verification: the constructor lambda copies the store's
 * two-step verification fields into a local State, and onChange draws the QR code, the shared
 * secret and any failed-code error from it. The user can copy the secret and type a six-digit
 * code, which the text listener checks to enable the activation button. Pressing the button
 * dispatches the code for authorization. A false verification status is shown once and then reset
 * to null in the store. onCreateView must run before onViewCreated, because it assigns
 * inputCodeField, which the listener and the click handlers read.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.minofen.redux.RState
import java.io.ByteArrayInputStream
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.showBoldErrorIndicator
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.twostepverification.TwoStepVerificationActions

/**
 * Used both as the input's maximum length and as the exact length needed to enable and submit.
 */
private const val CODE_LENGTH = 6

class Activation2FaSettingsFragment : AbstractSettingsFragment<Activation2FaSettingsFragment.State>(
    { store, _ ->

        val state = store.state.twoStepVerificationState

        Activation2FaSettingsFragment.State(
            sharedSecret = state.sharedSecret,
            qrCodeDataURI = state.qrCodeDataURI,
            verificationStatus = state.verificationStatus
        )
    }
) {

    private val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    private val inputErrorIcon by lazyView<ImageView>(R.id.input_error_icon)
    // Assigned in onCreateView; reading it earlier throws.
    lateinit var inputCodeField: EditText
    private val qrCodeImage by lazyView<ImageView>(R.id.qr_code_image)
    private val sharedSecretTextView by lazyView<AppCompatTextView>(R.id.shared_secret)
    private val copyToClipboard by lazyView<TextView>(R.id.copy_to_clipboard)
    private val activationButton by lazyView<CornerButton>(R.id.activation_2fa_button)
    private val inputHintView by lazyView<TextView>(R.id.code_input_hint)

    // Lazy, so the toast is built on first copy, when the fragment has an activity and resources.
    private val copySharedSecretToast by lazy {
        Toast
            .makeText(lifecycleActivity, localizationService.getText(R.string.settings_security_copy_message), Toast.LENGTH_SHORT)
            .apply {
                // The toast's view can be null, in which case only the text centering is skipped.
                this.view?.findViewById<TextView>(android.R.id.message)?.apply {
                    setGravity(Gravity.CENTER)
                }
                setGravity(Gravity.BOTTOM, 0, resources.getDimensionPixelSize(R.dimen.dp16))
            }
    }

    private val inputCodeListener = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A stored false status is reset to null, which does not clear the error styling; any
            // other status clears the styling instead.
            if (state.verificationStatus == false) {
                store.dispatch(TwoStepVerificationActions.VerificationStatus(null))
            } else {
                clearVerificationStatus()
            }

            // With 5 characters the button is disabled; at 6 it turns white and is enabled. The
            // length filter stops input above 6.
            if (inputCodeField.text.length != CODE_LENGTH) {
                activationButton.enable = false
            } else {
                activationButton.color = Color.parseColor("#ffffff")
                activationButton.enable = true
            }
        }


        override fun afterTextChanged(s: Editable?) {
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_activation2fa, container, false)
        // The filter truncates typed or pasted text to CODE_LENGTH characters.
        inputCodeField = view.findViewById<EditText>(R.id.input_2fa_code).apply {
            filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.settings_2fa_back_button).setOnClickListener {
            store.dispatch(SettingsChangeCategory(SettingsCategory.SECURITY))
        }
        copyToClipboard.setOnClickListener {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the current State's secret, which is null until the store provides one.
            val clip = ClipData.newPlainText("label", state.sharedSecret)
            clipboard.setPrimaryClip(clip)
            copySharedSecretToast.show()
        }
        activationButton.setOnClickListener {
            // Checks the length again, so a click only submits a full code.
            if (inputCodeField.text.length == CODE_LENGTH) {
                store.dispatch(TwoStepVerificationActions.AuthorizationByCode(inputCodeField.text.toString()))
            }
        }
        // Starts disabled because the field is still empty.
        activationButton.enable = false

        inputCodeField.addTextChangedListener(inputCodeListener)

        inputCodeField.showBoldErrorIndicator(false)
    }

    override fun onChange(state: State, oldState: State?) {
        super.onChange(state, oldState)
        state.qrCodeDataURI?.also {
            // Skip the data URI header; the Base64 payload follows the first comma
            val prefIndex = it.indexOf(",") + 1
            // For "data:image/png;base64,AAAA" the comma is at index 21, so decoding starts at 22;
            // with no comma, indexOf gives -1 and the whole string is decoded.
            val qrCode = it.substring(prefIndex)
            val imageBytes = Base64.decode(qrCode, Base64.DEFAULT)
            // Bytes that are not an image give a null bitmap, which clears the image view.
            val decodedImage = BitmapFactory.decodeStream(ByteArrayInputStream(imageBytes))
            qrCodeImage.setImageBitmap(decodedImage)
        }
        state.sharedSecret?.also {
            sharedSecretTextView.text = it
        }
        // Only an explicit false shows the error; null and true leave the view as it is.
        if (state.verificationStatus == false) {
            errorVerificationStatus()
        }
    }

    // Resetting the status to null stops later state changes from showing the error again; the red
    // styling stays until the text changes.
    private fun errorVerificationStatus() {
        inputCodeField.setTextColorRes(R.color.red)
        inputErrorIcon.show()
        inputHintView.show()
        inputCodeField.showBoldErrorIndicator(true)
        store.dispatch(TwoStepVerificationActions.VerificationStatus(null))
    }

    // Undoes each step of errorVerificationStatus.
    private fun clearVerificationStatus() {
        inputCodeField.setTextColorRes(R.color.white)
        inputErrorIcon.hide()
        inputHintView.hide()
        inputCodeField.showBoldErrorIndicator(false)
    }

    // verificationStatus has three values: null for no result, false for a rejected code, true for
    // a verified one.
    data class State(val sharedSecret: String? = null, val qrCodeDataURI: String? = null, val verificationStatus: Boolean? = null) : RState

}
