/*
 * Chat input bar. It shows the store's draft chat message in an EditText, splits typed text into
 * an optional address prefix such as "bob: " or "bob; " and the message body, and dispatches
 * ChatActions to send or save it. The constructor lambda maps store state into State, and onChange
 * rebuilds the field from that state. Every text edit runs checkSendMessageRestriction. That check
 * sets chatSendDisabled for sendMessage and swaps the send button for a countdown. Between
 * onResume and onPause, a global layout listener schedules a height check that detects the soft
 * keyboard and moves the end guideline.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.locationOnScreen
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.UIActivityService
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatAddress
import tanks.client.lobby.redux.communicator.chat.ChatMessageAndAddress

/**
 * Gives the character written between the uid and the message; it is the reverse of
 * chatAddressSeparator. PUBLIC_TO_ALL has no separator, so its prefix would be just the uid and a
 * space.
 */
fun ChatAddressMode.separator(): String = when(this) {
    ChatAddressMode.PUBLIC_TO_ALL -> ""
    ChatAddressMode.PUBLIC_ADDRESSED -> ";"
    ChatAddressMode.PRIVATE -> ":"
}

/**
 * Builds a State snapshot from the store. When the chat config is still null, the typing antiflood
 * counts as disabled because of the "== true" comparison.
 */
class ChatInputFragment : ConnectedFragment<ChatInputFragment.State>({ store, previousState ->
    val chat = store.state.chat
    val config = chat.config
    ChatInputFragment.State(
        store.state.communicator.open,
        chat.chatMessage,
        chat.contextMenuUser != null,
        chat.isKeyboardShown,
        config?.typingSpeedAntifloodEnabled == true,
        chat.lastMessageTime,
        chat.symbolCost,
        chat.enterCost
    )
}) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_input_fragment, container, false)

    // The end of the input area. The keyboard handlers move it between the parent's end edge and
    // chat_width.
    private val chatInputEndGuideline by lazyView<Guideline>(R.id.chat_input_end)

    private val topLine by lazyView<View>(R.id.top_line)
    private val separator by lazyView<View>(R.id.separator)
    private val editMessageView by lazyView<EditText>(R.id.message)
    private val enterButton by lazyView<ImageView>(R.id.chat_enter_message_button)
    private val floodTimer by lazyView<TextView>(R.id.flood_timer)

    // Written only by checkSendMessageRestriction. While it is true, sendMessage returns without
    // dispatching.
    private var chatSendDisabled: Boolean = false
    // The last keyboard state the layout check detected. onShowKeyBoard and onHideKeyBoard run
    // only when this flag changes, not on every layout pass.
    internal var keyboardOnScreen: Boolean = false

    // Maps the separator character captured by addressPattern to its mode. ";" is an addressed
    // public message and ":" is a private one.
    private val chatAddressSeparator: Map<String, ChatAddressMode> =
        mapOf(Pair(";", ChatAddressMode.PUBLIC_ADDRESSED), Pair(":", ChatAddressMode.PRIVATE))

    // ;admin Message in to public chat
    // :admin Message in to private chat
    private val addressPattern = Regex(
        "^([^\\s]+)([:;]{1})\\s(.*)\$",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL, RegexOption.MULTILINE)
    )

    private val uiHandler by ServiceDelegate<PlatformHandler>("ui")
    private val soundResources by ServiceDelegate<UiSoundResources>()
    private val timeUnitService by ServiceDelegate<TimeUnitService>()

    // The first callback shows the remaining time plus 1000 ms in floodTimer. The second callback
    // runs the restriction check again, so the button state is worked out afresh.
    private val upgradeTimerController = ProgressTimerController({
        floodTimer.text = timeUnitService.formatMSfromMillis(it + 1000)
    }, {
        checkSendMessageRestriction()
    })

    // keypadHeight is the root height minus this fragment's view height. Example: root 2000, view
    // 1200 gives 800; with the view at y=100 and a 120 px button bar, 800 > 220, so the keyboard
    // counts as shown. With a view of 1780 the result is 220 <= 220, so it counts as hidden.
    private val sendShowOrHideKeyboardTask: HandlerTask by lazy {
        HandlerTask {
            // Определяем видимость клавиатуры по изменению размеров экрана
            view?.let { v->
                val softButtonsBarHeight = softButtonsBarHeight
                val screenHeight = v.rootView.height
                // расстояние между layout и самим экранам
                val keypadHeight = screenHeight - v.height
                val pos = v.locationOnScreen
                if (keypadHeight <= pos[1] + softButtonsBarHeight) {
                    if (keyboardOnScreen) {
                        keyboardOnScreen = false
                        onHideKeyBoard()
                    }
                } else {
                    if (!keyboardOnScreen) {
                        keyboardOnScreen = true
                        onShowKeyBoard()
                    }
                }
            }
        }
    }

    // Each layout pass posts the keyboard check 200 ms later, so it reads sizes after the layout
    // has settled.
    private val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
        uiHandler.postDelayed(sendShowOrHideKeyboardTask, 200)
    }


    // The real display height minus the usable height, or 0 when they are equal. Example: real
    // 2340 and usable 2220 give 120 px.
    internal val softButtonsBarHeight: Int
        get() {
            val metrics = DisplayMetrics()
            val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            // get the height of screen
            val usableHeight = metrics.heightPixels
            // calculate the height of soft buttons
            windowManager.defaultDisplay.getRealMetrics(metrics)
            val realHeight = metrics.heightPixels
            return if (realHeight > usableHeight) realHeight - usableHeight else 0
        }

    // Wires the input controls before calling super. The Enter key and the button both go through
    // sendMessage, and every text change runs the antiflood check again.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // Consumes only an Enter key-down. Other keys and events return false and reach the
        // EditText as usual.
        editMessageView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                sendMessage()
                true
            } else false
        }
        editMessageView.setOnClickListener {
            soundResources.getOrCreate(tanks.client.ui.components.R.raw.mouse_click).play()
            store.dispatch(ChatActions.HideContextMenu)
        }
        editMessageView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkSendMessageRestriction()
            }
        })
        enterButton.setOnClickListener {
            sendMessage()
        }

        super.onViewCreated(view, savedInstanceState)
    }

    // end = 0 pins the guideline to the parent's end edge so the input takes the full width. begin
    // stays -1, which ConstraintLayout treats as unset.
    internal fun onShowKeyBoard() {
        store.dispatch(ChatActions.ShowKeyboard)
        // Здесь нужно максимально отодвинуть чат от края
        chatInputEndGuideline.setGuideParams(end = 0)
    }

    // Puts the guideline back at chat_width from the start edge and hides the system navigation
    // buttons again.
    internal fun onHideKeyBoard() {
        store.dispatch(ChatActions.HideKeyboard)
        // Возвращаем разметку в прежнее состояние
        chatInputEndGuideline.setGuideParams(
            begin = resources.getDimensionPixelSize(R.dimen.chat_width)
        )
        UIActivityService.hideSystemNavigationButtons.invoke()
    }

    // Only one of begin and end should be non-negative, so the other keeps the default -1.
    // Assigning layoutParams back makes the view apply the change.
    private fun Guideline.setGuideParams(begin: Int = -1, end: Int = -1) {
        with(layoutParams as ConstraintLayout.LayoutParams) {
            guideEnd = end
            guideBegin = begin
            layoutParams = this
        }
    }

    // Rewrites the field on every state change. The text is capped at 300 characters, prefix
    // included, and the caret moves to the end. setText also fires the TextWatcher, so the
    // antiflood check runs again. The keyboard is hidden when the chat is closed, when a context
    // menu is open, or when the store says the keyboard is not shown.
    override fun onChange(state: ChatInputFragment.State, oldState: ChatInputFragment.State?) {

        val actualChatMessage = getActualChatMessage()
        setMessageInputText(generateMessageInput(actualChatMessage))
        // Пускаем обновление сообщения вверх только если чат закрыт
        if (!state.isOpen)
            store.dispatch(ChatActions.SaveChatMessage(actualChatMessage))

        // Пытаемся скрыть клавиатуру
        if (!state.isOpen || state.isShowContextMenu || !state.isKeyboardShown) hideKeyboard()
    }

    /**
     * Возвращает текущее состояние
     */
    private fun getActualChatMessage(): ChatMessageAndAddress {
        // The address comes from the stored draft when there is one, otherwise from the parsed
        // input. The body is the typed text unless that text is empty. Example: a stored "hi" for
        // bob with "hello" typed gives "hello" for bob; with an empty field it gives "hi".
        val inputMessage = parseMessageInput()
        val chatMessage = state.chatMessage ?: inputMessage
        val message =
            if (inputMessage.message.isEmpty() || inputMessage.message == chatMessage.message)
                chatMessage.message
            else inputMessage.message
        return ChatMessageAndAddress(message, chatMessage.address)
    }

    private fun hideKeyboard() {
        val imm = lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)
    }

    // Puts the caret after the last character and focuses the field, so typing continues at the
    // end.
    private fun setMessageInputText(generateMessage: String) {
        val length = generateMessage.length
        editMessageView.setText(generateMessage)
        editMessageView.setSelection(length)
        editMessageView.requestFocus()
    }

    /**
     * Проверяем возможность отправки сообщения по антифлуду скорости набора текста
     */
    private fun checkSendMessageRestriction() {
        // Only the body is costed; the address prefix is not. Example: lastMessageTime 10000, 5
        // characters, symbolCost 100 and enterCost 500 give 11000. At 10400 there are 600 ms left,
        // so sending is disabled and the countdown starts from 600.
        val input = parseMessageInput()
        val chatAvailableTime = getTypeSpeedFloodChatAvailableTime(input.message)
        val currentTime = currentTimeMillis()

        chatSendDisabled = chatAvailableTime - currentTime > 0

        if (chatSendDisabled) {
            upgradeTimerController.startDown(timeInMs = chatAvailableTime - currentTime)
        }
        updateColors(input, chatSendDisabled)
        floodTimer.visible(chatSendDisabled)
        enterButton.visible(!chatSendDisabled)

    }

    // The flood color overrides the address colors. PRIVATE gets the private color, while no
    // address or PUBLIC_ADDRESSED gets the public one. SRC_IN tints the button icon with that
    // color.
    private fun updateColors(input: ChatMessageAndAddress, chatSendDisabled: Boolean) {
        val color1 =
            ContextCompat.getColor(
                requireContext(),
                if (chatSendDisabled) R.color.chat_flood
                else when (input.address?.mode) {
                    ChatAddressMode.PRIVATE -> R.color.chat_private
                    else -> R.color.chat_public
                }
            )
        topLine.setBackgroundColor(color1)
        separator.setBackgroundColor(color1)
        enterButton.setColorFilter(color1, PorterDuff.Mode.SRC_IN)
    }


    /**
     * Расчет времени возможности отправки сообщения по SymbolCost и EnterCost
     */
    private fun getTypeSpeedFloodChatAvailableTime(message: String): Long {
        // Returns 0 when the antiflood is off, which is always in the past, so sending stays
        // enabled. Otherwise it returns the last send time plus symbolCost per character plus
        // enterCost, in milliseconds.
        if (!state.isTypingAntifloodEnabled) return 0
        val messageCost = message.length * state.symbolCost + state.enterCost
        return state.lastMessageTime + messageCost
    }

    /**
     * отправка сообщение если проверка лимитов проходит
     */
    private fun sendMessage() {
        // An input of only "bob: " parses to an empty body, so nothing is sent.
        if (chatSendDisabled) return
        val input = parseMessageInput()
        if (input.message.isEmpty()) return


        // Отправляем сообщение
        val uid = input.address?.uid ?: ""
        // Without an address, the message goes out with an empty uid in PUBLIC_TO_ALL mode.
        val mode = input.address?.mode ?: ChatAddressMode.PUBLIC_TO_ALL
        // After sending, the field is reset to just the prefix and that address is saved, so the
        // next message goes to the same recipient.
        store.dispatch(
            ChatActions.SendMessage(
                uid,
                mode,
                input.message
            )
        )

        // Устанавливаем новое значение в поле ввода
        setMessageInputText(generateMessageInputPrefix(input.address))
        // Сохраняем префикс адреса
        store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = input.address)))
    }

    /**
     * Парсим строку сообщения на адрес и само сооббщение
     */
    private fun parseMessageInput(): ChatMessageAndAddress {
        // Example: "bob: hi there" gives uid "bob", mode PRIVATE and message "hi there". Text that
        // does not match the pattern is returned whole, with a null address.
        val input = editMessageView.text.toString()
        val match = addressPattern.find(input) ?: return ChatMessageAndAddress(input, null)
        val mode = chatAddressSeparator[match.groupValues[2]] ?: ChatAddressMode.PUBLIC_TO_ALL
        return ChatMessageAndAddress(match.groupValues[3], ChatAddress(match.groupValues[1], mode))
    }

    /**
     * Формируем строку сообщения с префиксом адреса и приводим ее к длине
     * Защита от вставки сообщений больше 300 символов
     */
    private fun generateMessageInput(chatMessage: ChatMessageAndAddress) =
        (generateMessageInputPrefix(chatMessage.address) + chatMessage.message).take(300)


    // Example: ChatAddress("bob", PUBLIC_ADDRESSED) gives "bob; ". parseMessageInput turns that
    // prefix back into the same address.
    private fun generateMessageInputPrefix(chatAddress: ChatAddress?) =
        if (chatAddress == null) "" else (chatAddress.uid + chatAddress.mode.separator() + " ")


    // Removes both the listener and any posted check, so no keyboard callback runs while the
    // fragment is paused. onResume registers the listener again.
    override fun onPause() {
        super.onPause()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalListener)
        uiHandler.removeTask(sendShowOrHideKeyboardTask)
    }

    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // lastMessageTime is compared with currentTimeMillis. symbolCost and enterCost are added to
    // it, so all three are in milliseconds.
    data class State(
        val isOpen: Boolean,
        val chatMessage: ChatMessageAndAddress?,
        val isShowContextMenu: Boolean,
        val isKeyboardShown: Boolean,
        val isTypingAntifloodEnabled: Boolean,
        val lastMessageTime: Long,
        val symbolCost: Int,
        val enterCost: Int
    ) : RState
}
