/*
 * Holds the changing state of one sale or top-up session on a contactless card. This covers the
 * block cache of the reader/writer, the session id, a SessionStatus, a SessionData with per-sector
 * read and write buffers, and a PaymentDetails. startNewSession rebuilds the status, data and
 * payment objects. cancelTransaction and recoverTransaction save objects first, call it, then put
 * the saved id and objects back, so only what they saved survives the reset. The keepSession flag,
 * read from the old status before the reset, decides whether id, date, provider, session token,
 * request id and recurrent order survive. Device info is fetched through DeviceCheck with a
 * callback, and the customer name and counter are stored through DBHelper.prefs.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import android.nfc.Tag
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import by.sydetro.android.troika.troikasdk.ChangeDataStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FPSHelper
import by.sydetro.android.troika.troikasdk.TicketProvider
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.Bonus
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.http.models.StatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.Arrays
import java.util.Date
import timber.log.Timber

/**
 * SalePointTransaction — класс сессии продажи/пополнения.
 * Хранит состояние сессии, данные карты и данные платежа.
 */
class SalePointTransaction(
    private val deviceCheck: DeviceCheck?,
    private val preferenceHelper: PreferenceHelper
) {
    /**
     * A single instance for the whole life of this object. Its block and key-type caches carry
     * over from one session to the next, and in this class only resetMfcCache replaces them.
     */
    val mfcReadWriter = MfcReadWriterImpl()
    /**
     * Guard for updateDeviceInfo: set before the request and cleared in its callback. While it is
     * true, further calls return at once. With a null deviceCheck no callback runs, so the flag
     * stays true.
     */
    var isUpdatingDeviceInfo = false

    /**
     * Информация об устройстве; startNewSession её не сбрасывает.
     */
    var deviceInfo: DeviceInfo = DeviceInfo()

    /**
     * Дата начала сессии.
     */
    var sessionDate: Date = Date()
    var lastSessionId: String = ""

    /**
     * Текущий идентификатор сессии.
     */
    var sessionId: String = ""

    /**
     * Источник карты. Сбрасывается в SberTroika при startNewSession без keepSession.
     */
    var ticketProvider: TicketProvider = TicketProvider.SberTroika

    /**
     * Set to empty by every startNewSession call.
     */
    var tagIdInfo = ""

    /**
     * Данные для онлайн-платежа.
     */
    var paymentDetails = PaymentDetails()

    /**
     * Текущее состояние сессии.
     */
    var sessionStatus = SessionStatus()

    /**
     * Данные текущей сессии.
     */
    var sessionData: SessionData = SessionData(sessionId)

    /**
     * Ключ шифрования сессии (Base64 AES).
     */
    var sessionKey: String = ""

    /**
     * Время последнего обновления данных билета.
     */
    var updateTime: Date = Date()

    /**
     * Начинает новую сессию: сбрасывает кэш карты, статус, данные сессии и платежа.
     * При keepSession сохраняются sessionId, дата сессии и ticketProvider.
     * @param tag MifareClassic или null
     */
    fun startNewSession(tag: Tag?) {
        // Runs first so the card cache is settled before anything reads it. A null tag always
        // leaves 16 empty slots.
        resetMfcCache(tag)
        // Read before sessionStatus is replaced below, because the new object would always report
        // false.
        val oldKeepSession = sessionStatus.keepSession
        HexUtils.toHexString(tag?.id ?: ByteArray(0))
        tagIdInfo = ""
        // Without keepSession a new date, an empty id and the default provider begin a new
        // session. updateSessionId copies the outgoing id into the old sessionData, and the next
        // lines then clear it there too.
        if (!oldKeepSession) {
            sessionDate = Date()
            updateSessionId("")
            ticketProvider = TicketProvider.SberTroika
            sessionData.sessionId = ""
        }
        // sessionStatus: новый объект, каждое поле присваивается явно.
        sessionStatus = SessionStatus()
        sessionStatus.transactionStatus = TransactionStatus.Init
        sessionStatus.statusMessage = ""
        sessionStatus.isActive = true
        sessionStatus.isRetry = false
        sessionStatus.isCancelRequested = false
        sessionStatus.isWriteRequired = false
        sessionStatus.isFinished = false
        sessionStatus.isRestored = false
        sessionStatus.lastException = null
        sessionStatus.statusDetails = ""
        sessionStatus.errorCode = 0
        sessionStatus.transactionType = TransactionType.Empty
        sessionStatus.isRecoveryNeeded = false
        sessionStatus.isRepeat = false
        // Carries the flag into the new status so the next reset sees it as well. Nothing in this
        // method clears it.
        sessionStatus.keepSession = oldKeepSession
        if (oldKeepSession) {
            sessionStatus.transactionType = TransactionType.Empty
        }
        sessionStatus.pendingRequests.clear()
        sessionStatus.changeDataRequests.clear()
        // sessionData: новый объект каждый раз.
        sessionData = SessionData(sessionId)
        sessionData.rawData = null
        Timber.tag("tagIdTopUp").d("init")
        sessionData.sectorsData = mutableListOf()
        sessionData.errorsList = ArrayList()
        sessionData.changeDataList = ArrayList()
        sessionData.requestList = ArrayList()
        sessionData.tickets = Tickets()
        // Sixteen slots indexed by sector number, the same indexing isSectorDataChanged and
        // buildChangeData use.
        sessionData.readSectors = Array(16) { null }
        sessionData.readCount = 0
        sessionData.writeCount = 0
        sessionData.repairResponses = Array(16) { null }
        sessionData.writtenSectors = Array(16) { null }
        sessionData.ticketBody = ClWriteResponse.Body(mutableListOf(), emptyList())
        sessionData.confirmExIteration = 0
        sessionData.extraList = mutableListOf()
        // paymentDetails: новый объект, поля сбрасываются явно.
        paymentDetails = PaymentDetails()
        paymentDetails.apply {
            // Clears the activity, launcher, order and card-input fields. The rest of the block
            // sets the remaining payment fields to defaults.
            clearTransientFields()
            paymentType = PaymentType.unknown
            customerName = ""
            cardHolder = ""
            amount = "0.0"
            retryCount = 0
            isConfirmed = false
            bonusAmount = "0.0"
            returnUrl = ""
            failUrl = ""
            successUrl = ""
            acquire = ""
            sbpBankName = ""
            feedbackText = ""
            promoCode = ""
            bankSchema = ""
            redirectUrl = ""
            language = ""
            fpsItem = FPSHelper.createEmptyItem()
            availablePaymentTypes.clear()
            cardMasks.clear()
            confirmType = ConfirmType.cl_null
        }
        // Session token, request id and recurrent order survive only with keepSession.
        // setRecurrentResponse(null) also empties acquire, the available types and the card masks.
        if (!oldKeepSession) {
            paymentDetails.apply {
                sessionToken = ""
                requestId = ""
                setRecurrentResponse(null)
            }
        }
        // force makes the write unconditional: customer_counter becomes 0 and customer_name takes
        // the name that was just set to empty.
        savePreferences(true)
        // checkDeviceInfo may fill ip first. An empty deviceId then starts a refresh, which
        // returns at once if one is already running.
        if (checkDeviceInfo().deviceId.isEmpty()) {
            Timber.tag("device_info").d("init deviceInfo because is empty")
            updateDeviceInfo()
        }
    }

    /**
     * Сбрасывает кэш mfcReadWriter, если тэг отличается от закэшированного.
     * @param tag MifareClassic или null
     */
    fun resetMfcCache(tag: Tag?) {
        // The cache is kept only when a tag is given and its id matches the cached UID byte for
        // byte. For example, tapping the same card again keeps its blocks, while a different card
        // or null gets 16 empty slots.
        val isSameTag = tag != null && Arrays.equals(tag.id, mfcReadWriter.getUid())
        val readCache = if (isSameTag) mfcReadWriter.getBlocksData() else arrayOfNulls<ByteArray>(16)
        val readCacheHex = if (isSameTag) mfcReadWriter.getKeyTypes() else arrayOfNulls<String>(16)
        // contentEquals сравнивает элементы по ссылкам, а не содержимое вложенных массивов.
        if (mfcReadWriter.getBlocksData().contentEquals(readCache) &&
            mfcReadWriter.getKeyTypes().contentEquals(readCacheHex)) return
        mfcReadWriter.setBlocksData(readCache, readCacheHex)
    }

    /**
     * Сравнивает прочитанные в сессии сектора с текущими данными карты.
     * @return true если хотя бы один сектор отличается.
     */
    fun isSectorDataChanged(): Boolean {
        // A sector is unchanged only when both sides are null or both hold identical bytes. One
        // null and one filled side, or any byte difference, returns true at that index. For
        // example, readSectors[3] null with card sector 3 filled gives true.
        for (i in 0 until 16) {
            val readSector = sessionData.readSectors[i]
            val cardSector = mfcReadWriter.getBlocksData()[i]
            if (readSector == null && cardSector == null) continue
            if (readSector != null && cardSector != null && readSector.contentEquals(cardSector)) continue
            return true
        }
        return false
    }

    /**
     * Отменяет транзакцию: сбрасывает сессию, сохраняя sessionId, isRestored,
     * данные платежа и данные сессии.
     */
    fun cancelTransaction() {
        // The current objects are captured before startNewSession replaces them and are restored
        // afterwards, so cancellation keeps the cancelled session's payment and data objects
        // instead of fresh ones.
        val savedSessionId = sessionId
        val savedPaymentDetails = paymentDetails
        val savedIsRestored = sessionStatus.isRestored
        val savedSessionData = sessionData
        try {
            // The null tag empties the card cache as part of the reset.
            startNewSession(null)
        } catch (e: Exception) {
            // Ошибки сброса игнорируются: транзакция отменяется в любом случае.
        }
        // Puts back the id, which is empty after the reset unless keepSession was set.
        updateSessionId(savedSessionId)
        sessionStatus.isRestored = savedIsRestored
        // Set after the reset, because startNewSession puts the status back to Init and the cancel
        // flag back to false.
        sessionStatus.transactionStatus = TransactionStatus.Canceled
        sessionStatus.isCancelRequested = true
        paymentDetails = savedPaymentDetails
        // Of the kept payment object, only redirectUrl is cleared.
        savedPaymentDetails.redirectUrl = ""
        // The pre-cancel data object replaces the fresh one, so its buffers and sessionId are
        // those of the cancelled session.
        sessionData = savedSessionData
    }

    /**
     * Откладывает транзакцию, сохраняя sessionId.
     */
    fun delayTransaction() {
        val savedSessionId = sessionId
        // Unlike cancelTransaction, this does not reset the session: status, data and payment
        // objects stay as they are. Only the card cache is emptied and the status becomes Delayed.
        resetMfcCache(null)
        sessionStatus.transactionStatus = TransactionStatus.Delayed
        // sessionId has not changed here, so this call only copies it into sessionData when
        // sessionData holds a different id.
        updateSessionId(savedSessionId)
    }

    /**
     * Завершает восстановление: сбрасывает сессию, сохраняя sessionId (в нём подтверждается
     * восстановление), isRestored, данные платежа, данные сессии и тип Recovery.
     */
    fun recoverTransaction() {
        val savedSessionId = sessionId
        val savedIsRestored = sessionStatus.isRestored
        val savedPaymentDetails = paymentDetails
        val savedSessionData = sessionData
        // Any type other than Recovery is saved as Empty, so the restored type is always Recovery
        // or Empty.
        val savedTransactionType = if (sessionStatus.transactionType != TransactionType.Recovery) {
            TransactionType.Empty
        } else {
            TransactionType.Recovery
        }
        // Unlike cancelTransaction, exceptions from the reset are not caught and reach the caller
        // before any saved value is put back.
        startNewSession(null)
        updateSessionId(savedSessionId)
        sessionStatus.isRestored = savedIsRestored
        sessionStatus.transactionType = savedTransactionType
        sessionData = savedSessionData
        paymentDetails = savedPaymentDetails
        // Set last, so the Init status from the reset ends as Success.
        sessionStatus.transactionStatus = TransactionStatus.Success
    }

    /**
     * Returns the stored object itself, so an ip written here stays in deviceInfo. startNewSession
     * uses its deviceId to decide whether to refresh.
     */
    fun checkDeviceInfo(): DeviceInfo {
        if (deviceInfo.ip.isNullOrEmpty()) {
            val info = deviceInfo
            // ip is only filled in when it is empty and externalIp is non-empty. An ip that is
            // already set is left alone.
            if (SalePointBridgeImpl.externalIp.isNotEmpty() && info.ip != SalePointBridgeImpl.externalIp) {
                info.ip = SalePointBridgeImpl.externalIp
            }
        }
        return deviceInfo
    }

    /**
     * Gives an empty array when the reader has no UID, so callers never get null.
     */
    fun getTagUid(): ByteArray = mfcReadWriter.getUid() ?: ByteArray(0)

    /**
     * Увеличивает сохранённый счётчик и сохраняет customerName.
     */
    fun incrementCustomerCounter() {
        // The counter and the current name are written in one editor and applied together. For
        // example, a stored 3 becomes 4.
        val counter = DBHelper.prefs.getSetting("customer_counter", 0) as Int
        val customerName = paymentDetails.customerName
        DBHelper.prefs.editSettings().putInt("customer_counter", counter + 1)
            .putString("customer_name", customerName).apply()
    }

    /**
     * Обнуляет сохранённый счётчик и сохраняет customerName, если он сменился или [force].
     */
    fun savePreferences(force: Boolean) {
        // && binds tighter than ||, so force alone is enough. Without force, the write happens
        // only for a non-empty name that differs from the stored one. For example, stored "A" and
        // name "B" gives counter 0 and name "B"; an empty name without force writes nothing.
        if (paymentDetails.customerName.isNotEmpty() &&
            paymentDetails.customerName != DBHelper.prefs.getSetting("customer_name", "") || force) {
            val customerName = paymentDetails.customerName
            DBHelper.prefs.editSettings().putInt("customer_counter", 0)
                .putString("customer_name", customerName).apply()
        }
    }

    /**
     * Переносит текущий sessionId в sessionData и устанавливает новый.
     */
    fun updateSessionId(value: String) {
        // The outgoing non-empty id is copied into sessionData when it differs there, so the data
        // object keeps the id it belongs to. For example, sessionId "S1" and sessionData.sessionId
        // "" gives sessionData "S1", and then sessionId becomes value.
        if (sessionId.isNotEmpty() && sessionData.sessionId != sessionId) {
            sessionData.sessionId = sessionId
        }
        sessionId = value
    }

    /**
     * Обновляет информацию об устройстве.
     * Повторный вызов во время обновления игнорируется.
     */
    fun updateDeviceInfo() {
        if (isUpdatingDeviceInfo) return
        isUpdatingDeviceInfo = true
        Timber.tag("device_info").i("updateDeviceInfo start")
        // With a null deviceCheck nothing is requested, and the guard flag stays set.
        deviceCheck?.checkDeviceInfo { info: DeviceInfo ->
            run {
                Timber.tag("device_info").i("updateDeviceInfo success")
                // Both this assignment and the one after the ip check store the same object, so
                // deviceInfo ends up holding info with its final ip.
                this@SalePointTransaction.deviceInfo = info
                isUpdatingDeviceInfo = false
                // Unlike checkDeviceInfo, this overrides ip whenever externalIp is non-empty, even
                // when ip was already set.
                if (SalePointBridgeImpl.externalIp.isNotEmpty() && info.ip != SalePointBridgeImpl.externalIp) {
                    info.ip = SalePointBridgeImpl.externalIp
                }
                this@SalePointTransaction.deviceInfo = info
            }
        }
    }

    /**
     * Данные текущей сессии.
     */
    class SessionData(oldSessionId: String) {
        /**
         * equals and hashCode use only this field, so two data objects with the same id are equal
         * whatever their buffers hold.
         */
        var sessionId: String = oldSessionId
        var cardType = MfcReadWriterImpl.CardType.troika

        /**
         * Set to null on every startNewSession call.
         */
        var rawData: ByteArray? = null

        /**
         * True while no write has been stored for this sector. The index must be 0..15, or the
         * array access throws.
         */
        fun isSectorMissing(sector: Int): Boolean = writtenSectors[sector] == null

        /**
         * Allows the step while the counter is at most maxIteration. Past that it returns false
         * and resets the counter to 0, so the next check passes. For example, maxIteration 3 and
         * counter 4 gives false and counter 0.
         */
        fun isConfirmExAllowed(): Boolean {
            Timber.i("confirmExTest. confirmExIteration = %d", confirmExIteration)
            val allowed = confirmExIteration <= DBHelper.libPreferences.maxIteration
            if (!allowed) confirmExIteration = 0
            return allowed
        }
        /**
         * True when ticketBody lists at least one sector, which buildChangeData then turns into
         * change entries.
         */
        fun hasSectors(): Boolean = ticketBody.sectors.isNotEmpty()

        /**
         * Сохраняет первый записанный сектор. Не перезаписывает уже сохранённый (условие [isSectorMissing]).
         */
        fun setWrittenSector(sector: Int, value: ByteArray?) {
            // Stores a copy, so later changes to the caller's array don't reach it. A null value
            // leaves the slot empty, and a later call can still fill it.
            if (isSectorMissing(sector)) writtenSectors[sector] = value?.clone()
        }
        var confirmExIteration = 0

        var sectorsData: MutableList<StatusRequest.SectorData> = mutableListOf()

        var errorsList = ArrayList<Any>()

        var changeDataList = ArrayList<Any>()

        var requestList = ArrayList<Any>()

        var tickets = Tickets()

        var ticketBody = ClWriteResponse.Body(mutableListOf(), emptyList())

        var readSectors = arrayOfNulls<ByteArray?>(16) // Прочитанные сектора

        /**
         * Первые записанные в текущей сессии данные секторов.
         */
        var writtenSectors = arrayOfNulls<ByteArray?>(16)

        /**
         * One slot per sector index; startNewSession replaces it with 16 empty slots.
         */
        var repairResponses = arrayOfNulls<RepairResponse?>(16)
        /**
         * Both counters are set back to 0 by startNewSession.
         */
        var readCount = 0
        var writeCount = 0

        var extraList: MutableList<Any> = mutableListOf()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionData) return false
            if (sessionId != other.sessionId) return false
            return true
        }

        override fun hashCode(): Int {
            return sessionId.hashCode()
        }

        /**
         * Prints only the id, matching what equals compares.
         */
        override fun toString(): String = "SessionData(oldSessionId=$sessionId)"

        /**
         * Применяет `cardType` и синхронизирует `RemoteConfig.cardType`.
         */
        fun applyCardType(newCardType: MfcReadWriterImpl.CardType) {
            // Also writes the shared RemoteConfig.cardType, so the choice is visible outside this
            // session object.
            cardType = newCardType
            RemoteConfig.cardType = newCardType
        }

        /** Ключевые блоки (блок 3) секторов. */
        var keyBlocks: MutableList<StatusRequest.BlockData> = mutableListOf()

        /** Данные секторов для записи. */
        var changedSectors = arrayOfNulls<ByteArray?>(16)

        /** UID карты, сохранённый для восстановления. */
        var tagId: ByteArray? = null

        /** Сектор восстанавливаемого билета и результат восстановления. */
        var recoverySlot = 0
        var recoveryResult = 0

        /** Бонусы карты. */
        var bonuses: List<Bonus> = ArrayList()
    }

    /**
     * Состояние сессии транзакции.
     */
    class SessionStatus {

        /** Текущий статус транзакции. */
        var transactionStatus = TransactionStatus.Init

        /**
         * Cleared on every reset in startNewSession.
         */
        val pendingRequests = ArrayList<Any>()

        /**
         * Filled by buildChangeData with three entries per sector in the write body.
         */
        val changeDataRequests = ArrayList<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData>()

        var isCancelRequested: Boolean = false

        var statusMessage = ""
        var isFinished = false

        var isWriteRequired = false

        // Финальные статусы задаются позициями 5, 6 и 8 в TransactionStatus.
        val isFinalStatus: Boolean
            get() = when (transactionStatus.ordinal) {
                // Matches positions, not names, so reordering or inserting TransactionStatus
                // constants changes which statuses count as final.
                5, 6, 8 -> true
                else -> false
            }

        var isRestored = false

        var transactionType = TransactionType.Empty

        var isRecoveryNeeded = false

        var isRepeat = false

        val isPreCanceled: Boolean
            get() = transactionStatus == TransactionStatus.PreCanceled

        /**
         * startNewSession reads this before rebuilding the status. When true, the id, date,
         * provider, session token, request id and recurrent order survive the reset.
         */
        var keepSession = false

        /**
         * Ошибка с наибольшим кодом. Обновляется в [updateException].
         */
        var lastException: Exception? = null
        var isRetry = false

        /**
         * Compared by canRetry against maxIteration; startNewSession does not set it itself.
         */
        var retryCount = 0

        /** Repeated sync requests pending: a sync after a network error runs every other time. */
        var requestCount = 0

        var statusDetails = ""

        var errorCode = 0

        var isActive = true

        /** Запрос выполняется. */
        var inProgress = false

        /** Чтение карты выполняется. */
        var isReading = false

        /** Ошибка связи с картой. */
        var cardError = false

        /** Пополнение запрещено. */
        var transactionBlocked = false

        /** Адрес уточнения до записи. */
        var preClarifyUrl: String? = null

        /** Записанный билет проверен на карте. */
        var isWriteTicketCardState = false

        /** Повторная запись переводит статус в cl_error. */
        var upgradeToClError = false

        /** Билеты после проверки сектора готовы. */
        var ticketsReady = false

        /** Ход записи, в процентах. */
        var progress = 0

        /**
         * True while retryCount is below the limit. For example, maxIteration 3 allows retryCount
         * 0, 1 and 2.
         */
        fun canRetry(): Boolean = retryCount < DBHelper.libPreferences.maxIteration

        fun updateException(e: Exception?) {
            // Keeps the exception with the highest error code. A new one replaces the current only
            // if its code is strictly greater, and null always clears it. For example, current
            // code 5 and new code 5 keeps the current one, while new code 7 replaces it.
            if (e != null && Utility.toErrorCode(e) <= Utility.toErrorCode(lastException)) return
            lastException = e
        }
        /**
         * True when the stored exception maps to a code above 0, so an exception whose code is 0
         * does not count.
         */
        val hasException: Boolean
            get() = Utility.toErrorCode(lastException) > 0

        /**
         * Заполняет changeDataRequests блоками секторов из [ticketData] по первым прочитанным данным.
         */
        fun buildChangeData(
            firstReadSectorsData: Array<ByteArray?>,
            ticketData: ClWriteResponse.Body,
        ) {
            // Rebuilt from scratch on each call, so earlier entries are dropped.
            changeDataRequests.clear()

            for (i in 0 until ticketData.sectors.size) {
                val sectorItem = ticketData.sectors[i]
                val sectorIndex = sectorItem.sectorIndex

                // A sector with no first-read data falls back to a copy of the shared buffer.
                // Working on copies leaves Constants unchanged.
                val sector = firstReadSectorsData[sectorIndex] ?: Constants.keyBuffer.copyOf()
                // Only the first three 16-byte blocks, at offsets 0, 16 and 32, are taken. The
                // sector data must hold at least 48 bytes, or arraycopy throws.
                val blockCount = 3

                for (j in 0 until blockCount) {
                    val block = Constants.ivBuffer.copyOf()
                    System.arraycopy(sector, j * 16, block, 0, 16)

                    // Adds j to the index that sectorToBlockIndex gives for the sector, so each
                    // sector's three entries get consecutive block indices.
                    val blockIndex = Utility.sectorToBlockIndex(sectorIndex) + j
                    // Each entry starts as NO_WRITE, with the first-read bytes Base64 encoded.
                    changeDataRequests.add(
                        TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData(
                            blockIndex,
                            Base64.encode(block),
                            ChangeDataStatus.NO_WRITE
                        )
                    )
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionStatus) return false
            // Two status objects are equal when their transactionStatus matches, whatever their
            // other flags hold.
            return transactionStatus == other.transactionStatus
        }

        override fun hashCode(): Int {
            return transactionStatus.hashCode()
        }

        override fun toString(): String {
            return "SessionStatus(transactionStatus=$transactionStatus)"
        }

        var isBlocked = false
        val writtenBlocks = ArrayList<Int>()
    }

    /**
     * Детали платежного процесса.
     */
    class PaymentDetails {

        var paymentType = PaymentType.unknown

        /**
         * Online means redirect-based or taldaVel; requiresAuth builds on this.
         */
        val isOnlinePayment: Boolean
            get() = isRedirectPayment() || isTaldaVel()

        val isFpsOrSberOnline: Boolean
            get() = paymentType == PaymentType.fps || paymentType == PaymentType.sberBankOnline

        fun isTaldaVel(): Boolean = paymentType == PaymentType.taldaVel

        /**
         * recurrentPay counts as a redirect only when isRecurrentCharge is set, which
         * setRecurrentPayment takes from its replenishment flag.
         */
        fun isRedirectPayment(): Boolean = isFpsOrSberOnline ||
                (paymentType == PaymentType.recurrentPay && isRecurrentCharge)

        /**
         * isConfirmed is needed in every case. On top of that, the payment must be online, or
         * recurrentPay with isRecurrentConfirmed. For example, fps with isConfirmed false gives
         * false.
         */
        val requiresAuth: Boolean
            get() = (isOnlinePayment
                    || (paymentType == PaymentType.recurrentPay && isRecurrentConfirmed)) && isConfirmed

        override fun hashCode(): Int {
            return paymentType.hashCode()
        }

        /**
         * Compares only paymentType, like hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentDetails) return false
            return paymentType == other.paymentType
        }

        var customerName = ""
        var cardHolder = ""

        // Сумма платежных операций.
        var amount = "0.0"
        var bonusAmount = "0.0"

        // Дополнительные параметры.
        var merchantId = ""
        var description = ""
        var currency = ""
        var email = ""
        var orderNumber = ""
        var terminalId = ""

        var bankId = ""
        var clientId = ""
        var returnUrl = ""

        var failUrl = ""
        var successUrl = ""
        var sessionToken = ""
        var requestId = ""

        var retryCount = 0
        var isConfirmed = false
        var isRecurrentConfirmed = false
        /**
         * Integer codes filled by setRecurrentResponse. filterPaymentTypes checks
         * PaymentType.intValue against them.
         */
        val availablePaymentTypes = ArrayList<Int>()
        /**
         * Maps a recurrent order id to the masked card number; setRecurrentResponse fills it.
         */
        val cardMasks = HashMap<String, String>()

        var acquire = ""
        var pan = ""
        var cvv = ""
        var sbpBankName = ""
        var feedbackText = ""
        var promoCode = ""

        var bankSchema = ""
        var redirectUrl = ""
        var language = ""
        var recurrentOrderId = ""
        var fpsItem = FPSHelper.createEmptyItem()

        var recurrentOrderResponse: ActiveRecurrentOrderResponse? = null
        var isRecurrentCharge = false

        var confirmType = ConfirmType.cl_null
        var requiresConfirmation = false

        var activity: FragmentActivity? = null

        /**
         * Launcher для оплаты через клиентский банк.
         */
        var clientBankPaymentLauncher: ActivityResultLauncher<*>? = null

        /**
         * Сброс транзитных полей, включая activity и launcher.
         */
        fun clearTransientFields() {
            // Drops the activity and launcher references along with the order and card-input
            // fields. startNewSession, setRecurrentPayment and startClientBankPayment call this
            // first.
            activity = null
            clientBankPaymentLauncher = null
            merchantId = ""
            description = ""
            currency = ""
            email = ""
            orderNumber = ""
            requiresConfirmation = false
            clientBankUrl = ""
            pan = ""
            cvv = ""
            clientId = ""
            terminalId = ""
            bankId = ""
            recurrentOrderId = ""
        }

        /**
         * Возвращает типы оплат из [paymentButtonsOrder], доступные для заказа, в порядке [paymentButtonsOrder].
         */
        fun filterPaymentTypes(paymentButtonsOrder: Array<String>): ArrayList<PaymentType> {
            // The result follows paymentButtonsOrder. Names that parseValue rejects are skipped,
            // and a name repeated in the input appears twice. For example, if only "y" parses to
            // an available type, ["x", "y"] gives [y].
            val result = ArrayList<PaymentType>()
            for (name in paymentButtonsOrder) {
                PaymentType.parseValue(name)?.let { paymentType ->
                    if (availablePaymentTypes.contains(paymentType.intValue)) {
                        result.add(paymentType)
                    }
                }
            }
            return result
        }

        var clientBankUrl = ""

        /**
         * Выбирает оплату рекуррентным заказом.
         */
        fun setRecurrentPayment(recurrentOrderId: String, isReplenishmentPayment: Boolean) {
            // Clearing first also drops any activity or launcher stored earlier.
            clearTransientFields()
            this.isRecurrentCharge = isReplenishmentPayment
            paymentType = PaymentType.recurrentPay
            this.recurrentOrderId = recurrentOrderId
        }

        /**
         * Запускает сценарий проведения клиентского банка.
         */
        fun startClientBankPayment(
            activity: FragmentActivity?,
            clientBankPaymentActivityResultLauncher: ActivityResultLauncher<*>,
            activeRecurrentOrderUrl: String?
        ) {
            clearTransientFields()
            paymentType = PaymentType.clientBankPay
            // A null URL is stored as an empty string.
            clientBankUrl = activeRecurrentOrderUrl ?: ""
            this.activity = activity
            this.clientBankPaymentLauncher = clientBankPaymentActivityResultLauncher
        }

        /**
         * Returns redirectUrl with its leading "https" replaced by the bank app schema, if there is one.
         */
        fun getSchemedRedirectUrl(): String = if (!redirectUrl.startsWith("https")) redirectUrl else
            fpsItem.bankSchema.ifEmpty { "https" } + redirectUrl.removePrefix("https")

        /**
         * Устанавливает данные рекуррентного заказа.
         * Берёт из ответа доступные типы оплат и маски карт клиента.
         */
        fun setRecurrentResponse(response: ActiveRecurrentOrderResponse?) {
            // Stored as given. The type list and mask map below are the same objects as the fields
            // and are refilled in place.
            recurrentOrderResponse = response

            val masksMap = cardMasks
            val typesList = availablePaymentTypes

            if (response == null) {
                acquire = ""
                typesList.clear()
                masksMap.clear()
                return
            }

            val googleGateway = response.googleGateway
            val googleMerchantId = response.gatewayMerchantId
            val googlePayVersion = response.googlePayApiVersion

            // Taken from the response as it is; a null response empties it above.
            acquire = response.acquire

            val incomingTypes = response.availablePaymentTypes
            val incomingCards = response.cards

            typesList.clear()
            if (incomingTypes != null) {
                val querySize = incomingTypes.size
                var i = 0
                while (i < querySize) {
                    val typeRaw = incomingTypes[i]
                    // Negative type codes are dropped. For example, [1, -1, 4] becomes [1, 4].
                    if (typeRaw >= 0) {
                        typesList.add(typeRaw)
                    }
                    i++
                }
            }

            masksMap.clear()

            // With no cards, the mask map stays empty after the clear above.
            if (incomingCards.isEmpty()) return

            // Маски карт нужны только при доступном типе оплаты 4.
            if (!typesList.contains(4)) return

            val cardsSize = incomingCards.size
            for (j in 0 until cardsSize) {
                val maskedPAN = incomingCards[j].card
                // Every X becomes *, for example 1234XXXX5678 becomes 1234****5678. A later card
                // with the same order id overwrites the earlier one.
                val normalizedMask = maskedPAN.replace("X", "*")
                masksMap[incomingCards[j].recurrentOrderId] = normalizedMask
            }
        }

        /**
         * Shows only the payment type, the field that equals compares.
         */
        override fun toString(): String = "PaymentDetails(paymentType=$paymentType)"

        var serviceId = ""
        var serviceName = ""
        var paymentId = ""
        var transactionId = ""

        // Данные заказа и способа оплаты.
        var ticketCode = Tickets.TicketCode.Empty
        var userAgent = ""
        var token = ""
        var googlePayToken = ""
        var googleEmail = ""
        var cardDescription = ""
        var cardNetwork = ""
        var cardDetails = ""
        var samsungPayToken = ""
        var expMonth = ""
        var expYear = ""
        var commission = ""
    }

    // the state of a sector write that writeSector2 and repairSector read and set
    var ticketCode: String = ""
    /**
     * isChecked is derived from this field and is true once any array, even an empty one, is set.
     */
    var checkedData: ByteArray? = null
    val isChecked: Boolean
        get() = checkedData != null
    var isCheckRequired = false
    var errorCounter = 0
    var isReverseOrder = false
    var isPartiallyWritten = false
    var errorFlag = false
    var isWriteForbidden = false
    var changedData: ByteArray = ByteArray(0)
    var blockDataList: List<by.sydetro.android.troika.troikasdk.http.models.StatusRequest.BlockData> = emptyList()
    var direction = 0
    /**
     * Another name for mfcReadWriter; both give the same instance.
     */
    val mfcReader: MfcReadWriterImpl
        get() = mfcReadWriter
    var cardNumber = ""
    var restoredNumber = "0000000000"
    var lastTransitTime: Date? = null
    var sector = 0
    var isReadingEnabled = false
    var isBlocked = false
}
