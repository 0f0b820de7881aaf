package by.sydetro.android.troika.troikasdk

/** The parameters the application hands to the SDK at start (TroikaApplication.appParams). */
enum class AppParam {
    SaleProvider, ProjectName, VersionCode, VersionName, RemoteAppId
}

/**
 * The SDK's timers. The order is the one the timeout handler dispatches on; value is the timer's name,
 * empty for ALL, which stands for every timer.
 */
enum class TimerType(val value: String) {
    readCardDataTimer("read_card_data_timeout"),
    sendDataTimer("send_data_timeout"),
    getTicketTimer("get_ticket_timeout"),
    checkAvailableTicketsTimer("check_tickets_timeout"),
    ALL(""),
    checkTicketsTimer("check_tickets_timeout"),
    writeTicketTimer("write_ticket_timeout"),
    getUnwrittenTicketTimer("get_unconfirmed_timeout"),
    paymentTimer("get_ticket_timeout");

    /** How long the timer runs, in milliseconds, from the library settings. */
    val duration: Long
        get() = DBHelper.libPreferences.let {
            when (this) {
                readCardDataTimer -> it.readCardDataTimeout
                sendDataTimer -> it.sendDataTimeout
                getTicketTimer, paymentTimer -> it.getTicketTimeout
                checkAvailableTicketsTimer, checkTicketsTimer -> it.checkTicketsTimeout
                writeTicketTimer -> it.writeTicketTimeout
                getUnwrittenTicketTimer -> it.getUnconfirmedTimeout
                ALL -> 0L
            }
        }
}

enum class TransactionStatus {
    Init, Started, Payed, PreCanceled, Canceled, Delayed, TicketWriteStarted, TicketWritten, Success
}

/** Who issues the card's tickets. */
enum class TicketProvider {
    SberTroika, MGT
}

/** How a card session is opened: a new one, or one that closes the open session first. */
enum class CreateType {
    Create, Close
}

/** Whether a changed block was written onto the card. */
enum class ChangeDataStatus {
    OK, NO_WRITE
}

/** When a ticket bought now starts to run; id is the code the server sends. */
enum class TicketExpirationType(val id: Int) {
    UNKNOWN(-1), PAYMENT(0)
}

/** The ticket groups a card's ticket list can be narrowed to. */
enum class FilterType {
    TAT, Ediniy, Bus
}

/** The way the payment-status screen was reached. */
enum class PaymentStatusType {
    Usual, Free, Recovery, Restore, DeepLink, FPSCancel
}

/** Timeouts written into the history; code is the operation stored with the entry. */
enum class HistoryOperation(val code: Int) {
    PaymentTimeout(20), GetTicketTimeout(21), CheckAvailableTicketsTimeout(22), WriteTimeout(23), GetUnWrittenTicketTimeout(24)
}

/** Error classes of the ticket gateway; code is the gateway's error code. */
enum class TicketGatewayExceptionType(val attribute: Int) {
    MGT_SUCCESS_STATUS(0), CONNECTION_ERROR(988), INTERNAL_ERROR(999);

    companion object {
        fun fromCode(code: Int): TicketGatewayExceptionType = entries.find { it.attribute == code } ?: INTERNAL_ERROR
    }
}

/**
 * The theme of a new support request as the form shows it: type is the server's name (the one
 * TroikaSDKHelper.FeedbackType carries and the "feedback_theme_using" list names), channel the
 * remote-config key of its title, messageKey the remote-config key of the text added to the message.
 * Null means no theme chosen yet; the form then lists the themes.
 */
enum class FeedbackType(val type: String, val channel: String, val messageKey: String) {
    TopUp("top_up", "feedback_theme_top_up", "troika_app_feedback_type_top_up_message"),
    Write("write", "feedback_theme_write", "troika_app_feedback_type_write_message"),
    FPS("fps", "feedback_theme_fps", "troika_app_feedback_type_fps_message"),
    Read("read", "feedback_theme_read", "troika_app_feedback_type_read_message"),
    Proposal("proposal", "feedback_theme_proposal", "troika_app_feedback_type_proposal_message"),
    Feedback("feedback", "feedback_theme_feedback", "troika_app_feedback_type_feedback_message"),
    Null("", "", "");

    /** The same theme as the SDK sends it. */
    val sdkType: TroikaSDKHelper.FeedbackType
        get() = TroikaSDKHelper.FeedbackType.fromValue(type)

    companion object
}
