/*
 * Keeps one shared MIFARE Classic reader for the current NFC tag: it reads chosen sectors into a
 * per-sector cache and writes server-supplied blocks back with pre-read and control-read checks.
 * processOffLine goes through initMifare and connectTag, then calls readSector2 for each sector.
 * readSector2 authenticates through authenticate, reads blocks through readBlock and relies on
 * readBlock's trailer check in keyIsDefault; results land in blocksData and go to
 * ProcessHandler.onData. writeSector2 and repairSector restore blocksData from the session,
 * re-read the live sector, decide whether to write (checkBeforeWrite, isRecoverable) and loop over
 * writeSectorBlocks and writeBlock until every block is recorded, reporting through
 * ProcessWriteHandler. The fields blocksData, keyTypes, cardType, keyIsDefault and the write flags
 * carry state between these calls, and keys come from native functions in the library the
 * companion loads.
 */
package by.sydetro.android.troika.troikasdk.mfc

import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.NfcA
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Parcel
import androidx.annotation.Keep
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.exceptions.SDKErrorCode
import by.sydetro.android.troika.troikasdk.exceptions.TroikaControlReadException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteException
import by.sydetro.android.troika.troikasdk.exceptions.UnknownException
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.StatusRequest
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardFactory
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.io.IOException
import java.math.BigInteger
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Wrapper for MifareClassic tag I/O.
 */
class MfcReadWriterImpl : MfcReadWriter {

    /**
     * The Tag that initMifare last took from TroikaSDKHelper.currentTag; getTag hands it out, and
     * its id becomes tagUid.
     */
    private var tag: Tag? = null
    /**
     * Platform handle for the current card; null until initMifare creates one, and set back to
     * null when connect throws SecurityException, so the next connectTag calls initMifare again.
     * The I/O paths check or assert it before use.
     */
    private var mifareClassic: MifareClassic? = null
    /**
     * When true, blocks are written and compared in the order 2, 0, 1 instead of 1, 0, 2, whatever
     * the transaction says; set by setReverseOrder and cleared by initMifare when it sees a new
     * card.
     */
    private var reverseOrder = false

    /**
     * Stays null until the card is identified by one of these: the stored UID map, the sector 4
     * and 7 key probes in authenticate, a sector 4 read with key B, or the sector 1 and
     * access-slice checks in processOffLine. On problematic devices it narrows which sectors are
     * read.
     */
    private var cardType: CardType? = null

    /**
     * Holds the result of the latest trailer check in readBlock, and is also set to true when
     * readSector2 returns a cached sector. Callers clear it and read again until it becomes true,
     * so true means the sector was read with the expected key.
     */
    private var keyIsDefault = false

    /**
     * Counts the hardware writes writeBlock has issued since the caller reset it to -1, so -1
     * means nothing has been written yet. writeSectorBlocks stops retrying once it reaches 5, and
     * the error handlers use it to tell a failed read from a failed write.
     */
    private var writeAttempts = -1
    /**
     * Outcome of the last pre-read or control-read comparison in writeBlock; the write loops test
     * it together with recordedBlocksCount to decide when to stop.
     */
    private var writeSucceeded = false
    /**
     * True only between a hardware write and the end of its control read. writeSector2 reports an
     * exception caught in that window as a control-read failure rather than a write failure.
     */
    private var writeInProgress = false

    /**
     * One slot per sector, each holding 64 bytes (four 16-byte blocks), or null when the sector
     * was not read, was dropped as invalid, or was cleared for a new card.
     */
    private var blocksData = arrayOfNulls<ByteArray>(16)
    /**
     * isNothingRead moves sectors here when it removes them from blocksData, so getCheckData still
     * shows what was read. It is emptied by a new card and by setBlocksData with an all-null
     * array.
     */
    private var checkData = arrayOfNulls<ByteArray>(16)
    /**
     * Per sector, whether block 1 and block 2 held different bytes at the last read or
     * setBlocksData call.
     */
    private var sectorChanged = BooleanArray(16)
    /**
     * Per sector, the key type string ("A" or "B") that read the first block. processOffLine
     * starts the next read of that sector with it, defaulting to "B".
     */
    private var keyTypes = arrayOfNulls<String>(16)
    /**
     * A sector's worth of zero bytes. readSector2 returns it when nothing could be read, callers
     * compare against it to spot that case, and notices that carry no sector data pass it as their
     * data.
     */
    private val emptyBlock = ByteArray(16 * 4)

    companion object {

        // Lazily created single instance returned by getInstance.
        @Volatile
        private var instance: MfcReadWriterImpl? = null

        // Creates the instance on the first call and returns the same one afterwards; the read
        // caches live in that instance, so every caller shares them.
        @JvmStatic
        @Keep
        fun getInstance(): MfcReadWriterImpl {
            if (instance == null) {
                instance = MfcReadWriterImpl()
            }

            return instance!!
        }

        // Runs once when the companion is first used, before the native library is loaded. If
        // java.library.path is unset, API 21+ sets it only when some supported ABI name contains
        // "64", and throws if it is still unset; older APIs set it unconditionally. A failed
        // loadLibrary is only logged, so the native functions throw later instead, and
        // loadSectorTestData catches that.
        init {
            if (System.getProperty("java.library.path") == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (Build.SUPPORTED_ABIS.any { x -> x.contains("64") }) {
                        System.setProperty("java.library.path", "/system/lib64:/system/system_ext/lib64")
                    }

                    if (System.getProperty("java.library.path") == null) {
                        throw RuntimeException("Path isn't set.")
                    }
                } else {
                    System.setProperty("java.library.path", "/system/lib64:/system/system_ext/lib64")
                }
            }

            try {
                System.loadLibrary("keys-lib")
            } catch (e: Throwable) {
                Timber.tag("mfc").e(e)
            }
        }

        // Native source of the hex test data for a sector; 81 is passed to get the alternate
        // sector 8 data.
        private external fun getSectorTestData(sector: Int): String

        // Kept in the companion, so every instance shares it. initMifare sets it from the tag id
        // or clears it when no tag is present, and getUid uses test or demo values only while it
        // is null.
        private var tagUid: ByteArray? = null

        // Any Throwable from the native call, including the link error when the library did not
        // load, is logged and becomes an empty string, so the test data values below can still be
        // initialized.
        private fun loadSectorTestData(sectorNumber: Int): String {
            return try {
                getSectorTestData(sectorNumber)
            } catch (t: Throwable) {
                Timber.tag("mfc").e(t)
                ""
            }
        }

        // Decoded once when the companion initializes and used only by setBlocksData when test
        // card data is enabled.
        private val sector1TestData = HexUtils.fromHexString(loadSectorTestData(1))
        private val sector15TestData = HexUtils.fromHexString(loadSectorTestData(15))
        private val sector4TestData = HexUtils.fromHexString(loadSectorTestData(4))
        private val sector7TestData = HexUtils.fromHexString(loadSectorTestData(7))
        private val sector8TestData = HexUtils.fromHexString(loadSectorTestData(8))
        private val sector8AltTestData = HexUtils.fromHexString(loadSectorTestData(81))

        /**
         * Patches the tech list and tech extras of the tag so that MIFARE Classic can be used with it.
         *
         * @param tag Tag to patch, may be null.
         * @return The original tag if it already works as MIFARE Classic, otherwise a patched copy.
         */
        fun fixTagForMifare(tag: Tag?): Tag? {
            if (tag == null) {
                return null
            }

            // The loop below uses each position in techList as the matching position in
            // oldTechExtras as well.
            val techList = tag.techList

            // Reads the Tag's parcel fields in the order both rebuilt parcels write them back: id
            // length and bytes, tech count, tech ids, extras bundles, service handle, mock flag,
            // and the service binder only when the mock flag is 0. Tag.CREATOR reads the copies in
            // that same order.
            val parcel = Parcel.obtain()
            tag.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val len: Int = parcel.readInt()
            var id = ByteArray(0)
            // A negative length leaves id empty, and the rebuilt parcels then write length 0.
            if (len >= 0) {
                id = ByteArray(len)
                parcel.readByteArray(id)
            }
            val techCount = parcel.readInt()
            val oldTechList = IntArray(techCount)
            parcel.readIntArray(oldTechList)
            val oldTechExtras = parcel.createTypedArray(Bundle.CREATOR)
            val serviceHandle = parcel.readInt()
            val isMock = parcel.readInt()
            var tagService: IBinder? = null
            if (isMock == 0) {
                tagService = parcel.readStrongBinder()
            }
            parcel.recycle()

            // nfca_idx keeps the first NfcA entry, mc_idx the last MifareClassic entry, and sak
            // ORs the sak of every NfcA entry that has one. extraSak ends false when the last NfcA
            // entry with a sak is not the first NfcA entry. For example, sak 1 at the first NfcA
            // entry and sak 2 at a later one leave sak 3 and extraSak false.
            var nfca_idx = -1
            var mc_idx = -1
            var sak = 0.toShort()
            var extraSak = true
            for (i in techList.indices) {
                if (techList[i] == NfcA::class.java.name) {
                    if (nfca_idx == -1) {
                        nfca_idx = i
                    }
                    if (oldTechExtras!![i] != null && oldTechExtras[i].containsKey("sak")) {
                        sak = (sak.toInt() or oldTechExtras[i].getShort("sak").toInt()).toShort()
                        extraSak = nfca_idx == i
                    }
                } else if (techList[i] == MifareClassic::class.java.name) {
                    mc_idx = i
                }
            }

            // extraSak can only become false inside the NfcA branch, so nfca_idx is set here; the
            // merged sak goes into the first NfcA bundle.
            if (!extraSak) {
                oldTechExtras!![nfca_idx].putShort("sak", sak)
            }

            // When both techs exist but MifareClassic has no extras, it borrows the NfcA bundle.
            // Otherwise, if no sak merge was needed, the tag is returned unchanged as soon as the
            // platform accepts it as MIFARE Classic.
            if (nfca_idx != -1 && mc_idx != -1 && oldTechExtras!![mc_idx] == null) {
                oldTechExtras[mc_idx] = oldTechExtras[nfca_idx]
            } else if (extraSak) {
                try {
                    if (MifareClassic.get(tag) != null) {
                        return tag
                    }
                } catch (e: Throwable) {
                    // the tag gets patched below
                }
            }

            // Writes back the same fields, now with the merged or borrowed extras, and returns
            // this copy if MifareClassic.get accepts it.
            val rebuilt = Parcel.obtain()
            rebuilt.writeInt(id.size)
            rebuilt.writeByteArray(id)
            rebuilt.writeInt(techCount)
            rebuilt.writeIntArray(oldTechList)
            rebuilt.writeTypedArray(oldTechExtras, 0)
            rebuilt.writeInt(serviceHandle)
            rebuilt.writeInt(isMock)
            if (isMock == 0) {
                rebuilt.writeStrongBinder(tagService)
            }
            rebuilt.setDataPosition(0)

            val rebuiltTag = Tag.CREATOR.createFromParcel(rebuilt)
            rebuilt.recycle()

            try {
                if (MifareClassic.get(rebuiltTag) != null) {
                    return rebuiltTag
                }
            } catch (e: Throwable) {
                Timber.tag("mfc").e(e, Arrays.toString(rebuiltTag.techList))
            }

            // Decides how many entries get appended: one (MifareClassic) when the tag already has
            // NfcA, two (NfcA and MifareClassic) when it does not or the lookup throws.
            val naInstance = try {
                NfcA.get(tag)
            } catch (e: Throwable) {
                Timber.tag("mfc").e(e, Arrays.toString(tag.techList))
                null
            }

            val patched = Parcel.obtain()
            patched.writeInt(id.size)
            patched.writeByteArray(id)
            // For example, two techs without NfcA give four entries: 0 and 1 copied, 2 for NfcA
            // and 3 for MifareClassic.
            val newTechListSize = techCount + if (naInstance != null) 1 else 2
            val newTechList = IntArray(newTechListSize)
            val newTechExtrasSize = oldTechExtras!!.size + if (naInstance != null) 1 else 2
            val newTechExtras = arrayOfNulls<Bundle>(newTechExtrasSize)
            if (techCount >= 0) {
                System.arraycopy(oldTechList, 0, newTechList, 0, techCount)
            }
            System.arraycopy(oldTechExtras, 0, newTechExtras, 0, oldTechExtras.size)

            // The ATQA written into the new bundles depends only on whether the tag supports
            // IsoDep.
            val techBytes = if (IsoDep.get(tag) != null) "0200" else "4400"
            // The NfcA entry goes right after the copied entries, at index oldTechExtras.size,
            // which is also the next free slot of newTechList when the tag carries one bundle per
            // tech.
            if (NfcA.get(tag) == null) {
                val naSak: Short = 0x20
                val naBundle = Bundle()
                naBundle.putShort("sak", naSak)
                naBundle.putByteArray("atqa", HexUtils.fromHexString(techBytes))
                newTechExtras[oldTechExtras.size] = naBundle
                // tech id of NfcA
                newTechList[oldTechExtras.size] = 1
            }

            // The MifareClassic entry always takes the last slot, with a sak that again depends
            // only on IsoDep support.
            val mcSak = if (IsoDep.get(tag) != null) 24 else 8
            val mcBundle = Bundle()
            mcBundle.putShort("sak", mcSak.toShort())
            mcBundle.putByteArray("atqa", HexUtils.fromHexString(techBytes))
            newTechExtras[newTechExtrasSize - 1] = mcBundle
            // tech id of MifareClassic
            newTechList[newTechListSize - 1] = 8

            patched.writeInt(newTechList.size)
            patched.writeIntArray(newTechList)
            patched.writeTypedArray(newTechExtras, 0)
            patched.writeInt(serviceHandle)
            patched.writeInt(isMock)
            if (isMock == 0) {
                patched.writeStrongBinder(tagService)
            }
            patched.setDataPosition(0)

            // This copy is returned without a MifareClassic.get check; initMifare makes that call
            // on it and treats a throw as no reader.
            val fixedTag = Tag.CREATOR.createFromParcel(patched)
            patched.recycle()

            return fixedTag
        }
    }

    /**
     * keyBySector returns a key as hex, chosen by sector, key A or B, and test or regular key set;
     * authenticate passes negative sector numbers for its card-type probes. getTestUID supplies
     * the UID in test mode.
     */
    private external fun getTestUID(): String
    private external fun keyBySector(sector: Int, useAsKeyB: Boolean, usingTestKeys: Boolean): String

    /**
     * Connects to the tag; runs on a separate thread.
     *
     * @param err An [AtomicBoolean] to set if there was an error.
     */
    private fun connectWorker(err: AtomicBoolean) {
        try {
            mifareClassic!!.connect()
            // If connect returns without leaving the handle connected, the handle is closed again,
            // and connectTag then sees isConnected false and throws.
            if (!isConnected()) {
                closeTag()
            }
            Timber.tag("mfc").d("MifareClassic connected")
        } catch (e: Throwable) {
            err.set(true)
            // Dropping the handle makes the next connectTag call initMifare and build a new one.
            if (e is SecurityException) {
                mifareClassic = null
            }

            // Every throwable sets err; IOException and IllegalStateException are only flagged,
            // while the others are also logged as errors.
            if (e !is IOException && e !is IllegalStateException) {
                Timber.tag("mfc").e(e)
            }
        }
    }

    /**
     * Makes sure a handle exists (through initMifare) and is connected, returning at once when it
     * already is. The connect runs on its own thread and is awaited for at most 500 ms. An error,
     * an interrupt or a still-unconnected handle after that wait ends in IOException("connect
     * error"), which the callers turn into ReadCardException.
     */
    private fun connectTag() {
        if (mifareClassic == null && !initMifare()) {
            return
        }

        if (isConnected()) {
            return
        }

        val err = AtomicBoolean(false)
        val connectThread = Thread {
            connectWorker(err)
        }
        connectThread.start()

        try {
            connectThread.join(500)
        } catch (ignored: InterruptedException) {
            err.set(true)
        }

        if (err.get() || !isConnected()) {
            Timber.tag("mfc").d("connect error")
            throw IOException("connect error")
        }
    }

    /**
     * Closes the connection but keeps the handle, so connectTag can reconnect it; any failure on
     * close is only logged.
     */
    private fun closeTag() {
        try {
            if (mifareClassic != null) {
                mifareClassic!!.close()
                Timber.tag("mfc").d("MifareClassic closed")
            }
        } catch (e: Throwable) {
            Timber.tag("mfc").e(e, "MifareClassic Process Handler Error On Close")
        }
    }

    /**
     * A throw from the platform check counts as not connected.
     */
    override fun isConnected(): Boolean {
        return try {
            mifareClassic != null && mifareClassic!!.isConnected
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Refreshes tag and tagUid from TroikaSDKHelper.currentTag and returns whether a MIFARE
     * Classic handle is available. A card counts as new when its UID differs from the current
     * handle's, when no handle exists, or always on listed manufacturers (or when the list is
     * "all"). A new card clears blocksData, checkData, keyTypes and reverseOrder but keeps
     * cardType and sectorChanged.
     */
    private fun initMifare(): Boolean {

        tag = TroikaSDKHelper.currentTag
        if (tag != null) {
            tagUid = tag!!.id

            var newCard = false

            if (TroikaSDKHelper.forceRestartManufacturers.contains(Build.MANUFACTURER) || TroikaSDKHelper.forceRestartManufacturers == "all") {
                newCard = true
            } else {
                if (mifareClassic != null) {
                    val mfcUid = mifareClassic!!.tag.id
                    newCard = !mfcUid.contentEquals(tagUid)
                } else newCard = true
            }

            if (newCard) {
                blocksData = arrayOfNulls(16)
                checkData = arrayOfNulls(16)
                keyTypes = arrayOfNulls(16)
                reverseOrder = false
            }

            // For the same card on API 21 to 31 the existing handle is reused. Otherwise a new
            // handle is built from the tag, and if the platform refuses the tag, from
            // fixTagForMifare's patched copy.
            if (!newCard && Build.VERSION.SDK_INT > 20 && Build.VERSION.SDK_INT <= 31) {
                return mifareClassic != null
            }

            mifareClassic = try {
                if (tag != null) {
                    MifareClassic.get(tag)
                } else {
                    null
                }
            } catch (e: Throwable) {
                try {
                    if (tag != null) {
                        MifareClassic.get(fixTagForMifare(tag))
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    Timber.tag("mfc").e(e, "Could not create MIFARE Classic reader for the provided tag (even after patching it).")
                    null
                }
            }
            return mifareClassic != null
        } else {
            // Without a current tag the UID is cleared, but any previous handle is kept, and
            // whether one exists decides the result.
            tagUid = null
        }

        return mifareClassic != null
    }

    /**
     * Decides whether writeSector2 may write and returns true only when it should. False results
     * end in handleWriteError, askNewTicket, checkTicket or completeSector, except a forbidden write,
     * which only returns false.
     */
    private fun checkBeforeWrite(factSectorData: ByteArray,
                                 firstReadSectorData: ByteArray,
                                 actualSectorData: ByteArray,
                                 todoSectorData: ByteArray,
                                 salePointTransaction: SalePointTransaction,
                                 processHandler: MfcReadWriter.ProcessWriteHandler,
                                 recordedBlocksCount: MutableList<Int>): Boolean {

        // A live read that returned no data is an error, and nothing else is checked.
        if (factSectorData.contentEquals(emptyBlock)) {
            val message = "factSectorData is empty. session = ${salePointTransaction.sessionId}"
            val e = UnknownException(message, SDKErrorCode.WRITE.ordinal)
            processHandler.handleWriteError(e, emptyBlock, recordedBlocksCount.size)
            return false
        }
        // Marker entry. writeSector2 has already added -2, so with three blocks to write the
        // sector counts as done at five entries: -2, -1, 0, 1 and 2.
        recordedBlocksCount.add(-1)

        //проверка на срок действия билета
        if (!"2231, 4415".contains(salePointTransaction.ticketCode)) {
            // Ticket codes contained in the literal skip this check. The activation period is
            // days_valid minus expire for the ticket type coded in 10 bits at bit 10 of the data
            // to write, with missing values taken as 0. For example, days_valid 30 and expire 25
            // give 5: after 7 days, 5 lies in 1 until 7 and a new ticket is asked for; after 5
            // days it does not. A period of 0 never asks.
            val daysPassedSinceStartSession = Utility.daysBetween(salePointTransaction.sessionDate, Date())
            val ticketTypeCode = Utility.extractBits(10, 10, todoSectorData)
            val ticketData = DBHelper.ticketTypes[ticketTypeCode]
            val daysValid = ticketData?.get("days_valid")?.toInt() ?: 0
            val expire = ticketData?.get("expire")?.toInt() ?: 0
            val activationPeriodDays = daysValid - expire
            processHandler.reportNotice("the session started ${salePointTransaction.sessionDate} activation period for $ticketTypeCode = $activationPeriodDays, but $daysPassedSinceStartSession days have passed", emptyBlock)

            if (activationPeriodDays in 1 until daysPassedSinceStartSession) {
                Timber.tag("mfc").d("ask new ticket")
                processHandler.askNewTicket(factSectorData)
                return false
            }
        }

        // On problematic devices a cancelled session must be checked once before anything else
        // happens.
        if (salePointTransaction.sessionStatus.isCancelRequested && TroikaSDKHelper.isProblematicDevice) {
            if (!salePointTransaction.isChecked) {
                processHandler.checkTicket(factSectorData)
                return false
            }
        }

        Timber.tag("mfc").d("factSectorData: %s", HexUtils.toHexString(factSectorData))
        val dataChangedSinceFirstRead = !firstReadSectorData.contentEquals(factSectorData)

        processHandler.reportNotice("Start prewriting check with error counter = ${salePointTransaction.errorCounter}; data changed = $dataChangedSinceFirstRead; reverse write order = $reverseOrder|${salePointTransaction.isReverseOrder}", factSectorData)

        // The write path is taken in every case but one: the card already holds the data to write,
        // the expected data equals it too, and either earlier errors were counted or the card
        // changed since the first read. Only that combination reaches completeSector below.
        if ((salePointTransaction.errorCounter <= 0 && !dataChangedSinceFirstRead) || !todoSectorData.contentEquals(factSectorData) || !actualSectorData.contentEquals(todoSectorData)) {
            // Counts blocks 0 to 2 of the live card that already hold their target bytes, skipping
            // indices already listed, and marks the transaction as partially written.
            if (dataChangedSinceFirstRead) {
                if (!factSectorData.contentEquals(todoSectorData)) {
                    val currentBlock = ByteArray(16)
                    val mfcBlock = ByteArray(16)
                    for (i in 0..2) {
                        System.arraycopy(factSectorData, i * 16, currentBlock, 0, 16)
                        System.arraycopy(todoSectorData, i * 16, mfcBlock, 0, 16)

                        if (currentBlock.contentEquals(mfcBlock) && !recordedBlocksCount.contains(i)) {
                            recordedBlocksCount.add(i)
                        }
                    }
                    salePointTransaction.isPartiallyWritten = recordedBlocksCount.isNotEmpty()
                }

                Timber.tag("mfc").d("changed: %s - %s", HexUtils.toHexString(firstReadSectorData), HexUtils.toHexString(factSectorData))

                //проверка данных на безопасность
                if (!actualSectorData.contentEquals(factSectorData)) {

                    Timber.tag("mfc").d("changed!!!: %s - %s", HexUtils.toHexString(actualSectorData), HexUtils.toHexString(factSectorData))
                    if (isRecoverable(factSectorData, firstReadSectorData, actualSectorData, todoSectorData, salePointTransaction)) {
                        if (recordedBlocksCount.size >= 4) {
                            if (!salePointTransaction.isChecked) {
                                processHandler.checkTicket(factSectorData)
                                return false
                            } else {
                                processHandler.reportNotice("ticket already was checked.", factSectorData)
                            }
                        } else {
                            processHandler.reportNotice("ticket was changed but contains valid data. actualSectorData = ${HexUtils.toHexString(actualSectorData)}. todoSectorData = ${HexUtils.toHexString(todoSectorData)}.\nrecordedBlocksCount ${recordedBlocksCount.size} $recordedBlocksCount", factSectorData)
                            salePointTransaction.checkedData = factSectorData
                            Timber.tag("mfc").d("ticket checked")
                        }
                    } else {
                        processHandler.reportNotice("ask new ticket because fact data not match first read. actualSectorData = ${HexUtils.toHexString(actualSectorData)}. todoSectorData = ${HexUtils.toHexString(todoSectorData)}. ", factSectorData)
                        Timber.tag("mfc").d("ask new ticket")
                        processHandler.askNewTicket(factSectorData)
                        return false
                    }
                } else {
                    // The card matches what it should hold but differs from the first read, so a
                    // required check runs first unless it was already done.
                    if (salePointTransaction.isCheckRequired) {
                        if (!salePointTransaction.isChecked) {
                            processHandler.checkTicket(factSectorData)
                            return false
                        } else {
                            processHandler.reportNotice("ticket already was checked.", factSectorData)
                        }
                    }
                }
            }

            // A requested cancellation stops here with CheckCancelException instead of writing;
            // otherwise errorFlag is cleared.
            if (!salePointTransaction.sessionStatus.isCancelRequested) {
                salePointTransaction.errorFlag = false
            } else {
                val e = CheckCancelException("the ticket data has not changed, the purchase can be canceled, session_id = ${salePointTransaction.sessionId}")
                processHandler.handleWriteError(e, factSectorData, recordedBlocksCount.size)
                return false
            }

            // A forbidden write returns false with no handler call, so writeSector2 simply
            // returns.
            return !salePointTransaction.isWriteForbidden
        }

        //have already wrote
        Timber.tag("mfc").d("already wrote: %s", HexUtils.toHexString(factSectorData))
        processHandler.reportNotice("read data & data to write are equals", factSectorData)
        processHandler.completeSector("read data & data to write are equals", factSectorData)
        return false
    }

    /**
     * Formats one byte as eight binary digits, most significant first. For example, 0x05 becomes
     * "101", is read back as the decimal number 101 and is padded by %08d to "00000101". So string
     * index k holds bit 7 - k.
     */
    private fun byteToBinary(sectorData: ByteArray, index: Int): String {
        val uInt = sectorData[index].toUByte()
        val big = BigInteger(uInt.toString(2))
        return String.format("%08d", big)
    }

    private fun readBlock(sectorIndex: Int, globalBlockIndex: Int): ByteArray {
        // Every platform failure becomes an IOException, keeping the original as its cause, so
        // readSector2's retry handling sees all of them and can check the cause's message for a
        // lost tag.
        var data = try {
            mifareClassic!!.readBlock(globalBlockIndex)!!
        } catch (e: Throwable) {
            throw IOException(e)
        }
        if (data.size < 16) {
            //  Probably err on read.
            throw IOException("Couldn't read block: ${HexUtils.toHexString(data)}")
        }
        // Replies longer than a block are cut to 16 bytes; shorter ones have already failed above.
        if (data.size > 16) {
            data = data.copyOf(16)
        }

        val sectorFirstBlock = mifareClassic!!.sectorToBlock(sectorIndex)
        Timber.tag("mfc").d("sector %s block %s, data %s", sectorIndex, globalBlockIndex, HexUtils.toHexString(data))
        // Only the fourth block of a four-block sector is checked, and only then is keyIsDefault
        // updated.
        if (globalBlockIndex - sectorFirstBlock == 3) {
            //  sector trailer: check the key
            val mfcData = HexUtils.toHexString(data)
            // Hex characters 12 to 19 are bytes 6 to 9 of the trailer. All zeros there leaves
            // keyIsDefault false. Otherwise every copy of them and of the expected key B (the
            // platform default key in demo mode) is removed from the lowercased hex, and the
            // trailer passes only if what remains is zeros.
            val mfcKeyB = mfcData.substring(12, 20)
            keyIsDefault = if (mfcKeyB.matches("0+".toRegex())) {
                false
            } else {
                val checkA = mfcData.lowercase(Locale(TroikaSDKHelper.currentLocale)).replace(mfcKeyB, "")
                val defaultCurrent = (if (TroikaSDK.isDemoMode) HexUtils.toHexString(MifareClassic.KEY_DEFAULT) else keyBySector(sectorIndex, true, TroikaSDKHelper.keyType)).lowercase(Locale(TroikaSDKHelper.currentLocale))
                checkA.replace(defaultCurrent, "").matches("0+".toRegex())
            }
        }

        return data
    }

    /**
     * Connects when needed (a failed connect returns false) and tries the given key up to twice;
     * only "A" and "B" can succeed. TagLostException is rethrown, the listed exceptions
     * (RuntimeException covers most of them) end the attempts quietly, and other throwables are
     * rethrown.
     */
    private fun authenticate(sectorIndex: Int, sectorAccessKey: ByteArray?, blocksAuthKey: String?): Boolean {
        if (!isConnected()) {
            try {
                connectTag()
            } catch (ex: Throwable) {
                return false
            }
        }
        var authSuccess = false
        for (i in 0..1) {
            try {
                authSuccess = when (blocksAuthKey) {
                    KeyType.A.toString() -> mifareClassic!!.authenticateSectorWithKeyA(sectorIndex, sectorAccessKey)
                    KeyType.B.toString() -> mifareClassic!!.authenticateSectorWithKeyB(sectorIndex, sectorAccessKey)
                    else -> false
                }
                Timber.tag("mfc").d(
                        "sectorIndex %s authentication %s %s",
                        sectorIndex,
                        blocksAuthKey,
                        authSuccess
                )
                if (authSuccess) break
            } catch (e: TagLostException) {
                throw e
            } catch (e: Throwable) {
                if (e is IOException || e is SecurityException || e is IllegalStateException || e is DeadObjectException || e is RuntimeException) {
                    //  Probably tag lost/disconnect or error on auth, no further retries.
                    Timber.tag("mfc").d("Error authenticating with tag. message: ${e.message}")
                    break
                } else {
                    throw e
                }
            }
        }

        // Sector 4 probe: if a key A from keyBySector(-4, ...) authenticates, the card is marked
        // podoroznik, yet the result is set back to false. The caller therefore still sees the
        // sector as unreadable, and readSector2 returns emptyBlock. Only IOException is caught
        // here.
        if (!authSuccess && sectorIndex == 4) {
            try {
                authSuccess = mifareClassic!!.authenticateSectorWithKeyA(sectorIndex, HexUtils.fromHexString(keyBySector(-sectorIndex, false, TroikaSDKHelper.keyType)))
                if (authSuccess) {
                    cardType = CardType.podoroznik
                    Timber.tag("mfc").d("sectorIndex %s cardType %s", sectorIndex, cardType)
                    authSuccess = false
                }
            } catch (e: IOException) {
                Timber.tag("mfc").w("not plantain!!!")
            }
        }

        //  Check whether this is a plantain card by authenticating sector 7 with the plantain key A.
        if (!authSuccess && sectorIndex == 7) {
            try {
                // This probe uses usingTestKeys true regardless of the key type. Success again
                // returns false.
                authSuccess = mifareClassic!!.authenticateSectorWithKeyA(sectorIndex, HexUtils.fromHexString(keyBySector(-sectorIndex, false, true)))
                if (authSuccess) {
                    cardType = CardType.podoroznik_shortened
                    Timber.tag("mfc").d("empty sectorIndex %s cardType %s", sectorIndex, cardType)
                    authSuccess = false
                }
            } catch (e: Throwable) {
                if (e is IOException || e is SecurityException) {
                    Timber.tag("mfc").w("not plantain!!!")
                } else {
                    throw e
                }
            }
        }

        return authSuccess
    }

    /**
     * True only for format code 1 in sectors 1, 4, 7 and 8; isNothingRead drops such sectors.
     */
    private fun isValidSectorFormat(sectorIndex: Int, type: Int): Boolean {
        return type > 0 && (sectorIndex == 1 || sectorIndex == 4 || sectorIndex == 7 || sectorIndex == 8) && type < 2
    }

    /**
     * Builds a card from cached sector 8 to get its balance, then checks the balance against the
     * limit for that sector's format code; blocksData[8] must be set.
     */
    private fun isSector8Valid(): Boolean {
        val sector8Balance = TroikaCardFactory(blocksData[8]!!).createCard(8, null).balance.toInt()
        return Utility.isAmountWithinLimit(TroikaCardFactory.readFormatCode(blocksData[8]!!), sector8Balance)
    }

    /**
     * Takes the 10-bit value at bit 0 shifted left by 10, so the result is a multiple of 1024. Any
     * value of 10 or more gives at least 10240 and passes, and 0 passes. For example, 9 gives
     * 9216, which passes only by equalling the sector's constant.
     */
    private fun checkFirstField(sectorIndex: Int): Boolean {
        val field = Utility.extractBits(0, 10, blocksData[sectorIndex]!!) shl 10

        return field > 10000 || field == when (sectorIndex) {
            8, 7 -> 0x45c00
            4 -> 0x42000
            1 -> 0x41800
            else -> 0
        } || field == 0
    }

    /**
     * Same rule as checkFirstField, applied to the 10 bits at bit 10.
     */
    private fun checkSecondField(sectorIndex: Int): Boolean {
        val field = Utility.extractBits(10, 10, blocksData[sectorIndex]!!) shl 10

        return field > 10000 || field == when (sectorIndex) {
            8 -> 0x6c400
            7 -> 0x75a00
            4 -> 0x40000
            1 -> 0x52400
            else -> 0
        } || field == 0
    }

    /**
     * Accepts only the listed format codes for each sector; any other sector, or a code of 0 or
     * less, fails.
     */
    private fun isSectorTypeMatch(sectorIndex: Int): Boolean {
        val type = TroikaCardFactory.readFormatCode(blocksData[sectorIndex]!!)
        if (type > 0) {
            when (sectorIndex) {
                1 -> return type == 0x2 || type == 0x1c6
                4 -> return type == 0x2 || type == 0x6 || type == 0x1c6
                7 -> return type == 0x2 || type == 0x1c2 || type == 0x1c4 || type == 0x1c6
                8 -> return type == 0x1c1 || type == 0x1c3 || type == 0x1c5
            }
        }
        return false
    }

    /**
     * Reads a sector with a key that the server sent (SalePointBridgeImpl.clStatus): the data goes to
     * processHandler.onData, a sector that can't be read to onError.
     */
    fun authenticate(sectorIndex: Int, key: ByteArray, keyType: String, processHandler: MfcReadWriter.ProcessHandler) {
        try {
            val sectorData = readSector2(sectorIndex, key, keyType, false)
            // An unreadable sector comes back as emptyBlock; turning it into an error makes the
            // handler get onError rather than zeros.
            if (sectorData.contentEquals(emptyBlock)) throw IOException("auth error. type $keyType sector $sectorIndex")
            processHandler.onData(sectorIndex, sectorData)
        } catch (e: Exception) {
            processHandler.onError(e)
        }
    }

    /**
     * Authenticates, then reads every block of the sector into 64 bytes, returning emptyBlock when
     * there is no handle or authentication fails. With checkFirstBlock set, a first block equal to
     * the cached one returns the cached sector at once. Failures are retried in place: a lost tag
     * throws TagLostException, a first failure on sector 4 with key B switches to key A, and other
     * failures re-authenticate and retry until the sector's budget is spent.
     */
    private fun readSector2(sectorIndex: Int, key: ByteArray?, keyType: String, checkFirstBlock: Boolean): ByteArray {
        if (mifareClassic == null) {
            return emptyBlock
        }

        val sectorFirstBlock = mifareClassic!!.sectorToBlock(sectorIndex)
        // Sectors above 31 on a 4096-byte card have 16 blocks; all others have 4.
        val sectorBlockCount = if (mifareClassic!!.size == 4096 && sectorIndex > 31) 16 else 4
        var blockData: ByteArray
        var block1Data = ByteArray(16)
        var block2Data = ByteArray(16)
        val sectorData = ByteArray(64)

        var currentKeyType = keyType
        var currentKey = key
        var keyTypeChanged = false

        // Shared by all blocks of this sector, not reset per block.
        var retry = 0
        if (authenticate(sectorIndex, currentKey, currentKeyType)) {
            var blockIndex = 0
            while (blockIndex < sectorBlockCount) {
                val currentBlockIndex = sectorFirstBlock + blockIndex
                try {
                    //  Read block. Some blocks might be key A or key B protected.
                    blockData = readBlock(sectorIndex, currentBlockIndex)
                    // Once a read with key B succeeds, the key A fallback below is never taken.
                    if (!keyTypeChanged) keyTypeChanged = currentKeyType == KeyType.B.toString()
                    // The key type recorded is the one in use when the first block was read.
                    if (currentBlockIndex == sectorFirstBlock) {
                        keyTypes[sectorIndex] = currentKeyType
                    }
                    // Reading sector 4 with key B identifies the card type when it is still
                    // unknown.
                    if (cardType == null && sectorIndex == 4 && currentKeyType == KeyType.B.toString()) {
                        cardType = CardType.troika
                        Timber.tag("mfc").d("sectorIndex %s cardType %s", sectorIndex, cardType)
                    }
                    // On problematic devices, a block whose first byte is either of these values
                    // is treated as a failed read and goes through the retry path.
                    if (TroikaSDKHelper.isProblematicDevice) {
                        if (blockData[0] == 0xb0.toByte() || blockData[0] == 0xb2.toByte()) {
                            Timber.tag("mfc").d("sector $sectorIndex read error on problematic device (${HexUtils.toHexString(blockData)})")
                            throw IOException("Couldn't read block on problematic device: ${HexUtils.toHexString(blockData)}")
                        }
                    }
                    // Applies only to an already cached sector: the cached copy is returned and
                    // keyIsDefault set, so the caller's loop ends, and neither sectorChanged nor
                    // the background check below runs.
                    if (currentBlockIndex == sectorFirstBlock && blocksData[sectorIndex] != null && checkFirstBlock) {
                        val firstBlock = ByteArray(16)
                        System.arraycopy(blocksData[sectorIndex]!!, 0, firstBlock, 0, blockData.size)
                        if (firstBlock.contentEquals(blockData)) {
                            keyIsDefault = true
                            Timber.tag("mfc").d("sector %s has already been read", sectorIndex)
                            return blocksData[sectorIndex] ?: emptyBlock
                        }
                    }
                    // Each block lands at blockIndex times 16 within the sector bytes.
                    System.arraycopy(blockData, 0, sectorData, blockIndex * blockData.size, blockData.size)
                    //  Blocks 1 & 2
                    if (currentBlockIndex == sectorFirstBlock + 1) {
                        block1Data = blockData.copyOf()
                    } else if (currentBlockIndex == sectorFirstBlock + 2) {
                        block2Data = blockData.copyOf()
                    }
                    blockIndex++
                } catch (e: IOException) {
                    // blockIndex is not advanced here, so the same block is read again once the
                    // handling below finishes.
                    Timber.tag("mfc").d("(Recoverable) Error while reading block $currentBlockIndex from tag (${e.message})")
                    if (!isConnected()) {
                        //  Tag lost
                        throw TagLostException("Tag removed during readSector(...)")
                    }

                    // A set test flag is cleared and ends the read as a lost tag.
                    if (TroikaSDKHelper.getTestFlag()) {
                        TroikaSDKHelper.setTestFlag(false)
                        throw TagLostException("timer is over")
                    }

                    // the same block is read again
                    if (currentKeyType == KeyType.B.toString() && sectorIndex == 4 && !keyTypeChanged &&
                        (e.cause?.message ?: "").contains("Tag was lost").not()) {
                        // Taken at most once: after the switch to key A the condition is false,
                        // and this branch does not count a retry. A cause message containing "Tag
                        // was lost" skips it.
                        currentKey = HexUtils.fromHexString(keyBySector(sectorIndex, false, TroikaSDKHelper.keyType))
                        currentKeyType = KeyType.A.toString()
                        if (authenticate(sectorIndex, currentKey, currentKeyType)) {
                            Timber.tag("mfc").d("sectorIndex $sectorIndex blocksKeyType ${keyTypes[sectorIndex]} -> ${KeyType.A}")
                        }
                    } else {
                        // Counts failures across all blocks of the sector. With readAttempts 2,
                        // failures at retry 0, 1 and 2 are retried, and the fourth failure throws
                        // because 3 > 2.
                        if (retry > TroikaSDKHelper.readAttempts) {
                            Timber.tag("mfc").d("read Attempts ${retry + 1} more than  ${TroikaSDKHelper.readAttempts}")
                            throw e
                        }

                        // The re-authentication result is not checked; a failed one shows up as
                        // the next read error.
                        authenticate(sectorIndex, currentKey, currentKeyType)
                        retry++
                    }
                }
            }

            // A trailer that did not pass queues Utility.isValidSectorData on a new single-thread
            // executor, which nulls blocksData[sectorIndex] when it rejects the bytes.
            if (!keyIsDefault) {
                // clear blocksData[sectorIndex] in the background if the read data is invalid
                val executorService = Executors.newSingleThreadExecutor()
                executorService.submit(Runnable {
                    clearInvalidSector(sectorData, sectorIndex)
                })
                executorService.shutdown()
            }

            // Compares blocks 1 and 2 from this read.
            sectorChanged[sectorIndex] = !block1Data.contentEquals(block2Data)

            return sectorData
        }
        return emptyBlock
    }

    /**
     * Runs on the executor started by readSector2 and only ever clears a slot.
     */
    private fun clearInvalidSector(sectorData: ByteArray, sectorIndex: Int) {
        if (!Utility.isValidSectorData(sectorData)) {
            //  Invalid data: drop the cached sector.
            blocksData[sectorIndex] = null
        }
    }

    /**
     * Goes over the cached sectors for the card type, moves failing sectors to checkData and
     * returns true only when none was moved. Codes of 0 or less, and code 1 in sectors 1, 4, 7 and
     * 8, are moved. A code that does not match the sector is left alone. The rest stay only if
     * both field checks pass and, for sector 8, the balance is valid.
     */
    private fun isNothingRead(): Boolean {
        val sectors = getSectorsForCard(cardType)
        var nothingRead = true
        var time = 0L
        for (i in sectors.indices) {
            val sectorData = blocksData[sectors[i]] ?: continue
            val type = TroikaCardFactory.readFormatCode(sectorData)
            if (type > 0 && !isValidSectorFormat(sectors[i], type)) {
                if (!isSectorTypeMatch(sectors[i])) continue
                if (checkSecondField(sectors[i]) && checkFirstField(sectors[i])) {
                    if (sectors[i] == 8 && !isSector8Valid()) {
                        checkData[sectors[i]] = sectorData
                        blocksData[sectors[i]] = null
                    } else {
                        // Kept sectors must share one parseValue result, except on sc cards. For
                        // example, sectors 4 and 8 with value T pass, but a following sector 7
                        // with a different value is moved and all of blocksData is cleared.
                        if (time == 0L) {
                            time = parseValue(sectorData)
                            continue
                        }
                        if (time == parseValue(sectorData) || cardType == CardType.sc) continue
                        checkData[sectors[i]] = sectorData
                        blocksData = arrayOfNulls(16)
                    }
                } else {
                    checkData[sectors[i]] = sectorData
                    blocksData[sectors[i]] = null
                }
            } else {
                checkData[sectors[i]] = sectorData
                blocksData[sectors[i]] = null
            }
            nothingRead = false
        }
        return nothingRead
    }

    /**
     * Decodes HexUtils.toHexSlice of the sector and reads nine bits: 6, 5 and 4 of its byte 1, and
     * 6, 5, 4, 2, 1 and 0 of its byte 2. All zero gives "A", and any set bit gives "B". For
     * example, byte 1 0x87 ("10000111") contributes nothing, but byte 2 0x10 ("00010000") has bit
     * 4 set, so the result is "B".
     */
    private fun detectKeyType(sectorData: ByteArray): String {
        val accessBytes = HexUtils.fromHexString(HexUtils.toHexSlice(sectorData))
        byteToBinary(accessBytes, 0)
        val byte1Bits = byteToBinary(accessBytes, 1)
        val byte2Bits = byteToBinary(accessBytes, 2)
        val byte1Bit6 = byte1Bits.subSequence(1, 2).toString().toInt()
        val byte2Bit2 = byte2Bits.subSequence(5, 6).toString().toInt()
        val byte1Bit5 = byte1Bits.subSequence(2, 3).toString().toInt()
        val byte2Bit1 = byte2Bits.subSequence(6, 7).toString().toInt()
        val byte1Bit4 = byte1Bits.subSequence(3, 4).toString().toInt()
        val byte2Bit6 = byte2Bits.subSequence(1, 2).toString().toInt()
        val byte2Bit4 = byte2Bits.subSequence(3, 4).toString().toInt()
        val byte2Bit0 = byte2Bits.subSequence(7, 8).toString().toInt()
        val byte2Bit5 = byte2Bits.subSequence(2, 3).toString().toInt()

        val setBitCount = byte1Bit6 + byte1Bit5 + byte1Bit4 + byte2Bit2 + byte2Bit1 + byte2Bit0 + byte2Bit4 + byte2Bit5 + byte2Bit6

        if (setBitCount == 0) return KeyType.A.toString()

        return KeyType.B.toString()
    }

    /**
     * Cuts the slice between the two packNibbles offsets and shifts it left by four bits: each
     * result byte is the low nibble of one byte followed by the high nibble of the next, so 0x12,
     * 0x34 give 0x23. The four bytes become a Long that isNothingRead compares between sectors;
     * the slice must hold at least five bytes.
     */
    private fun parseValue(data: ByteArray): Long {
        val block = data.copyOfRange(Utility.packNibbles(0, 2), Utility.packNibbles(0, 7))
        val result = ByteArray(4)
        for (index in 0..3) {
            val itemFirst = (block[index].toInt() and 0xF) shl 4
            result[index] = (itemFirst or ((block[index + 1].toInt() and 0xF0) shr 4)).toByte()
        }
        return HexUtils.toLong(result)
    }

    /**
     * Only problematic devices with a known card type use the per-type list; otherwise both lists
     * hold sectors 1, 4, 7, 8 and 15 and differ only in order.
     */
    private fun getSectorsForCard(cardType: CardType?): IntArray {
        return if (TroikaSDKHelper.isProblematicDevice && cardType != null) getSectorsByType(cardType) else {
            when (TroikaSDKHelper.isProblematicDevice) {
                true -> intArrayOf(4, 8, 7, 1, 15)
                else -> intArrayOf(1, 4, 7, 8, 15)
            }
        }
    }

    /**
     * An unknown type gives 4, 8, 7 and 15. processOffLine also uses this list to decide which
     * empty reads count as failures.
     */
    private fun getSectorsByType(cardType: CardType?): IntArray {
        return when (cardType) {
            CardType.troika -> intArrayOf(4, 8, 7)
            CardType.sc -> intArrayOf(4, 1, 15)
            CardType.podoroznik -> intArrayOf(8, 7)
            CardType.podoroznik_shortened -> intArrayOf(8)
            else -> intArrayOf(4, 8, 7, 15)
        }
    }

    /**
     * Compares blocks 0 to 2 of the live card with what it should hold, the target and the first
     * read, in the order writeSectorBlocks writes them. A block matching none of them counts as an
     * error, and more than one error fails. Block 0 already at its target fails, or counts as an
     * error if a check is required. The last block at its target after an error fails.
     */
    private fun isRecoverable(factSectorData: ByteArray, firstReadSectorData: ByteArray, actualSectorData: ByteArray, todoSectorData: ByteArray, salePointTransaction: SalePointTransaction): Boolean {
        val recordOrder = when {
            reverseOrder -> intArrayOf(2, 0, 1)
            else -> when {
                salePointTransaction.isReverseOrder -> intArrayOf(2, 0, 1)
                else -> intArrayOf(1, 0, 2)
            }
        }

        // On problematic devices the first two bytes of each block are left out of every
        // comparison.
        val offset = if (TroikaSDKHelper.isProblematicDevice) 2 else 0

        val currentBlock = ByteArray(16 - offset)
        val mfcBlock = ByteArray(16 - offset)
        val originalBlock = ByteArray(16 - offset)
        val changedBlock = ByteArray(16 - offset)

        // For example, with order 1, 0, 2: block 1 at its target, block 0 matching nothing (one
        // error) and block 2 at its target return false at block 2.
        var errCount = 0
        for (i in recordOrder.indices) {
            val index = recordOrder[i]
            if (errCount > 1) {
                return false
            }
            System.arraycopy(factSectorData, index * 16 + offset, currentBlock, 0, 16 - offset)
            System.arraycopy(firstReadSectorData, index * 16 + offset, mfcBlock, 0, 16 - offset)
            System.arraycopy(actualSectorData, index * 16 + offset, originalBlock, 0, 16 - offset)
            System.arraycopy(todoSectorData, index * 16 + offset, changedBlock, 0, 16 - offset)

            if (!currentBlock.contentEquals(originalBlock)) {
                if (!currentBlock.contentEquals(changedBlock) && !currentBlock.contentEquals(mfcBlock)) {
                    errCount++
                } else {
                    if (index == 0 && currentBlock.contentEquals(changedBlock)) {
                        if (salePointTransaction.isCheckRequired) {
                            errCount++
                        } else return false
                    }

                    if (index == recordOrder[2] && errCount > 0 && currentBlock.contentEquals(changedBlock)) {
                        return false
                    }
                }
            }
        }

        return errCount <= 1
    }

    /**
     * Lets writeSector2 compare the server's key type for sector 4 with the one the live access
     * bits imply.
     */
    private fun keyTypeMatches(sectorData: ByteArray, keyType: String): Boolean {
        return keyType == detectKeyType(sectorData)
    }

    /**
     * Reads the block first and returns true without writing when it already holds the data.
     * Otherwise it counts an attempt, writes, raises writeInProgress until the control read
     * finishes, and returns whether the control read matches. Read and write exceptions propagate
     * to the caller.
     */
    private fun writeBlock(sectorIndex: Int, blockIndex: Int, blockData: ByteArray, processHandler: MfcReadWriter.ProcessWriteHandler): Boolean {
        if (mifareClassic == null) {
            return false
        }
        //pre read
        val sectorFirstIndex = mifareClassic!!.sectorToBlock(sectorIndex)
        val globalBlockIndex = sectorFirstIndex + blockIndex

        val preReadBlockData = readBlock(sectorIndex, globalBlockIndex)
        processHandler.reportNotice("pre read block $globalBlockIndex", emptyBlock)
        writeSucceeded = preReadBlockData.contentEquals(blockData)

        Timber.tag("mfc").d("pre_read_block: %d writeSuccess = %s", blockIndex, writeSucceeded)

        if (writeSucceeded) {
            return true
        } else {
            writeInProgress = false

            Timber.tag("mfc").d("write_block: %d", blockIndex)

            writeAttempts += 1
            processHandler.reportNotice("write block $globalBlockIndex", emptyBlock)
            mifareClassic!!.writeBlock(globalBlockIndex, blockData)

            writeInProgress = true

            // Thrown while writeInProgress is still true. writeSectorBlocks catches it as an
            // IOException, and if writeSector2's loop then stops on a lost tag, the failure is
            // reported as a control-read failure.
            if (TroikaSDKHelper.disruptionCancelExTest && blockIndex > 0) {
                //эмуляция обрыва во время записи
                throw TagLostException("disruptionCancelExTest")
            }

            if (TroikaSDKHelper.isDisruptionConfirmExTest && blockIndex == 0) {
                //эмуляция обрыва перед контрольным чтением, при этом запись производится успешно
                throw TagLostException("disruptionConfirmExTest")
            }

            processHandler.reportNotice("control read block $globalBlockIndex", emptyBlock)
            Timber.tag("mfc").d("control_read_block: %d", blockIndex)

            val controlReadBlockData = readBlock(sectorIndex, globalBlockIndex)
            processHandler.reportNotice("control read block $globalBlockIndex success", emptyBlock)
            writeInProgress = false

            writeSucceeded = controlReadBlockData.contentEquals(blockData)
            processHandler.reportNotice("write block success = $writeSucceeded", emptyBlock)
            return writeSucceeded
        }
    }

    /**
     * Authenticates with the write key and writes the blocks in order 1, 0, 2 (or 2, 0, 1 when
     * reversed), retrying each through writeBlock. A block that was written or already matched is
     * copied into factSectorData and its index recorded once; the first block that still fails
     * returns false. TagLostException is an IOException, so lost tags, write errors and the test
     * throws inside the try all end in the catch, which re-authenticates and returns false.
     */
    private fun writeSectorBlocks(
            sectorIndex: Int,
            key: ByteArray?,
            keyType: String,
            sectorData: MutableMap<Int, ByteArray>,
            factSectorData: ByteArray,
            recordedBlocksCount: MutableList<Int>,
            isRecoveryProcess: Boolean,
            reverseOrderArg: Boolean,
            processHandler: MfcReadWriter.ProcessWriteHandler
    ): Boolean {

        var writeOrder = intArrayOf(1, 0, 2)
        if (reverseOrder || reverseOrderArg) {
            writeOrder = intArrayOf(2, 0, 1)
        }

        // Break-card mode outside recovery writes only block 0, and with payType the block 0 data
        // is replaced by a fixed value.
        if (TroikaSDKHelper.isBreakCard && !isRecoveryProcess) {
            writeOrder = intArrayOf(0)

            if (TroikaSDKHelper.payType) sectorData[0] = HexUtils.fromHexString("45DB1ED9CD501E196FFA000000000000")
        }

        Timber.tag("mfc").d("write_order: %s", writeOrder.contentToString())
        try {
            if (authenticate(sectorIndex, key, keyType)) {
                processHandler.reportNotice("authenticate success with keyType=$keyType", emptyBlock)
                for (i in writeOrder.indices) {
                    val blockIndex = writeOrder[i]
                    writeSucceeded = false
                    val blockData = sectorData[blockIndex]!!

                    if (TroikaSDKHelper.disruptionCancelExTest && (blockIndex == writeOrder[1] || blockIndex == writeOrder[2])) {
                        //эмуляция обрыва во время записи
                        throw TagLostException("disruptionCancelExTest")
                    }

                    if (TroikaSDKHelper.isDisruptionConfirmExTest && blockIndex == writeOrder[2]) {
                        //эмуляция обрыва перед контрольным чтением, при этом запись производится успешно
                        throw TagLostException("disruptionConfirmExTest")
                    }

                    Timber.tag("mfc").d("write_block: %d", blockIndex)
                    // The retry stops on success, once writeAttempts reaches 5, or after 10
                    // passes. writeAttempts carries over between blocks and calls until the caller
                    // resets it, so after six hardware writes (from -1 to 5) a failing block is no
                    // longer retried. Pre-reads that already match do not count.
                    var attempt = 0
                    while (!writeBlock(sectorIndex, blockIndex, blockData, processHandler) && writeAttempts < 5 && attempt < 10) {
                        attempt++
                    }

                    if (TroikaSDKHelper.isDisruptionConfirmExTest && blockIndex == writeOrder[1]) {
                        //эмуляция обрыва перед контрольным чтением, при этом запись производится успешно
                        writeSucceeded = false
                        throw TagLostException("disruptionConfirmExTest")
                    }

                    // Only verified blocks update factSectorData, so it tracks what the card is
                    // known to hold.
                    if (writeSucceeded) {
                        System.arraycopy(blockData, 0, factSectorData, blockIndex * blockData.size, blockData.size)
                        if (!recordedBlocksCount.contains(blockIndex)) {
                            recordedBlocksCount.add(blockIndex)
                        }
                    } else {
                        Timber.tag("mfc").d("block $blockIndex write was useless!!!")
                        return false
                    }
                }
                return true
            }
        } catch (e: IOException) {
            processHandler.reportNotice("Write failure (1): ${e.message}.\nRecorded blocks count: $recordedBlocksCount. authenticate ->", emptyBlock)
            authenticate(sectorIndex, key, keyType)
        }

        return false
    }

    /**
     * Reads the card's sectors in up to readAttempts + 1 passes, reports each to
     * processHandler.onData, then settles cardType from what was cached. Each pass connects, reads
     * every sector not yet cached, closes, and ends once the read percentage reaches the threshold
     * and, on problematic devices, isNothingRead finds nothing to drop. Errors that mean the tag
     * is gone call onError and stop at once.
     */
    override fun processOffLine(processHandler: MfcReadWriter.ProcessHandler) {
        Timber.tag("mfc").d("MifareClassic processOffLine")

        // The "UIDs" setting is parsed into a map from UID hex to card type name.
        val dataIn = DBHelper.prefs.getSetting("UIDs", "") as String
        val uids = Utility.parseKeyValueMap(dataIn)

        if (initMifare()) {
            Timber.tag("mfc").d("init")

            //определить тип карты
            val storedCardType = uids[HexUtils.toHexString(tagUid)]
            // "sk" maps to sc, and any other stored name must be a CardType constant or valueOf
            // throws. A stored type replaces cardType; the sector list below is taken from it
            // once, so a type learned while reading does not change this call's list.
            if (storedCardType != null && storedCardType.isNotEmpty()) cardType = CardType.valueOf(
                    if (storedCardType == "sk") CardType.sc.toString() else storedCardType)

            //какие сектора будем читать
            val sectors = getSectorsForCard(cardType)

            var readPercent = 0

            // The pass succeeds at 90 percent on problematic devices and at 100 percent elsewhere.
            val threshold = if (TroikaSDKHelper.isProblematicDevice) 90 else 100; var isFirstPass = true; var attempt = 0; var checkReadData = false

            do {
                try {
                    // connect to the tag
                    connectTag()
                    Timber.tag("mfc").d("connect cardType $cardType sectors (${sectors.asList()})")
                } catch (e: Throwable) {
                    processHandler.onError(ReadCardException(e.message ?: "", Utility.calculateReadPercent(blocksData, cardType, keyTypes)))
                    return
                }

                for (sectorIndex in sectors) {
                    // Sector 15 is read only while sector 1 is cached.
                    if (sectorIndex == 15 && blocksData[1] == null) continue
                    // isFirstPass is true only on the first pass. Retries skip sectors already cached and
                    // no longer use the cached-first-block shortcut.
                    if (!isFirstPass && blocksData[sectorIndex] != null) continue

                    try {
                        // Cleared for each sector, so the loop below waits for this sector's own
                        // trailer check.
                        keyIsDefault = false
                        // Demo mode reads with an empty key; the key type comes from the last
                        // successful read of the sector, or "B".
                        val readKey = if (TroikaSDK.isDemoMode) ByteArray(0) else HexUtils.fromHexString(keyBySector(sectorIndex, true, TroikaSDKHelper.keyType))
                        val readKeyType = keyTypes[sectorIndex] ?: KeyType.B.toString()
                        //если не удалось прочитать сектор - повторить попытку чтения. не больше TroikaSDKHelper.authAttempts
                        //читаем сектор, читаем каждый блок
                        var failCounter = 0
                        var sectorBytes = emptyBlock
                        // An empty read breaks out at once when the card type is unknown or does
                        // not list the sector, leaving the slot null; otherwise empty and
                        // unmatched reads are counted. With authAttempts 2, the third consecutive
                        // miss throws TagLostException, which ends the whole read.
                        do {
                            sectorBytes = readSector2(sectorIndex, readKey, readKeyType, isFirstPass)
                            if (TroikaSDKHelper.getTestFlag()) {
                                TroikaSDKHelper.setTestFlag(false)
                                throw TagLostException("timer is over")
                            }
                            if (sectorBytes.contentEquals(emptyBlock)) {
                                if (cardType == null || !getSectorsByType(cardType).contains(sectorIndex)) break
                                failCounter++
                            } else if (!keyIsDefault) {
                                failCounter++
                            } else {
                                failCounter = 0
                            }
                            // failCounter resets on a read whose trailer matches, so only
                            // consecutive empty or unmatched reads above authAttempts abort.
                            if (failCounter > TroikaSDKHelper.authAttempts) {
                                throw TagLostException("auth error. type $readKeyType sector $sectorIndex accessKey ${HexUtils.toHexSlice(sectorBytes)}")
                            }
                        } while (!keyIsDefault)
                        // A sector 8 read drops the cached sector 1, so sector 15 is skipped after
                        // it, and the final type cannot become sc through sector 1.
                        blocksData[sectorIndex] = if (sectorBytes.contentEquals(emptyBlock)) null else sectorBytes
                        if (sectorIndex == 8 && !sectorBytes.contentEquals(emptyBlock)) blocksData[1] = null

                        val accessKey = HexUtils.toHexSlice(sectorBytes)

                        // A readable sector 1, or sector 4 with that access slice, marks the card
                        // sc.
                        if (!sectorBytes.contentEquals(emptyBlock) &&
                            (sectorIndex == 1 || (sectorIndex == 4 && accessKey.equals("ff078000", ignoreCase = true)))) {
                            cardType = CardType.sc
                            Timber.tag("mfc").d("sectorIndex $sectorIndex cardType $cardType accessKey $accessKey (sectorData=${HexUtils.toHexString(sectorBytes)}) ${Utility.calculateReadPercent(blocksData, cardType, keyTypes)}%")
                        }

                        Timber.tag("mfc").d("sectorIndex $sectorIndex cardType $cardType accessKey $accessKey (sectorData=${HexUtils.toHexString(sectorBytes)})")
                        // onData receives emptyBlock too when a sector could not be read.
                        processHandler.onData(sectorIndex, sectorBytes)
                        Timber.tag("mfc").d("onData")
                    } catch (e: Throwable) {
                        Timber.tag("mfc").d("finish read because ${e.message}")
                        // TagLostException and the other listed types end the whole read; onError
                        // is skipped only when the failing sector is 15 and sector 8 is cached.
                        // Any other throwable, such as the IOException readSector2 rethrows after
                        // its retries, is logged, and the pass goes on with the next sector.
                        when (e) {
                            is TagLostException, is IllegalStateException, is SecurityException, is DeadObjectException, is RuntimeException -> {
                                if (sectorIndex != 15 || blocksData[8] == null) processHandler.onError(ReadCardException(e.message ?: "", Utility.calculateReadPercent(blocksData, cardType, keyTypes)))
                                closeTag()
                                if (e is TagLostException && "timer is over" == e.message) {
                                    Timber.tag("mfc").e(e, "close because exception. message: ${e.message}")
                                } else {
                                    Timber.tag("mfc").d("close because exception. message: ${e.message}")
                                }
                                return
                            }
                            else -> Timber.tag("mfc").e(e, "close reading sector because: ${e.message}")
                        }
                    }
                }

                // Closing after every pass means the next pass reconnects through connectTag.
                closeTag()

                // isNothingRead runs before the percentage is calculated, so sectors it drops
                // lower the percentage.
                checkReadData = !TroikaSDKHelper.isProblematicDevice || isNothingRead()

                readPercent = Utility.calculateReadPercent(blocksData, cardType, keyTypes)
                Timber.tag("mfc").d("close cardType $cardType percent=$readPercent")

                // With readAttempts 2 there are at most three passes; the retry passes set
                // isFirstPass to false.
                if (readPercent < threshold || !checkReadData) {
                    if (attempt >= TroikaSDKHelper.readAttempts) break
                    attempt++
                    isFirstPass = false
                    continue
                }
                break
            } while (true)

            // A shortfall reports every slot of blocksData as hex, including null ones.
            if (readPercent < threshold || !checkReadData) {
                //не со всех секторов удалось считать данные
                val readDataHex = java.lang.StringBuilder()
                for (datum in blocksData) {
                    readDataHex.append(HexUtils.toHexString(datum))
                    readDataHex.append("\n")
                }

                processHandler.onError(ReadCardException("not all sectors is correct ($readPercent%). checkReadData $checkReadData read data: $readDataHex", readPercent))
            } else {
                // Sector 1 cached means sc. Without sector 4, sector 7 means podoroznik and no
                // sector 7 means podoroznik_shortened. Sectors 4 and 8 mean troika. Sector 4
                // without 8 keeps cardType, which must be non-null then.
                val cardTypeCurrent = when {
                    blocksData[1] != null -> CardType.sc
                    blocksData[4] == null -> when (blocksData[7]) {
                        null -> CardType.podoroznik_shortened
                        else -> CardType.podoroznik
                    }
                    else -> when (blocksData[8]) {
                        null -> cardType!!
                        else -> CardType.troika
                    }
                }
                // A mismatch is only logged before cardType takes the new value.
                if (cardType != cardTypeCurrent) {
                    Timber.tag("mfc").e(ReadCardException("cardType(${cardType})!=cardTypeTemp(${cardTypeCurrent}) reading percent=$readPercent", Utility.calculateReadPercent(blocksData, cardType, keyTypes)))
                    cardType = cardTypeCurrent
                }
            }
        } else {
            processHandler.onTagNotFound()
        }
    }

    /**
     * Writes the server's blocks for one sector after restoring the session's first read into
     * blocksData and re-reading the live sector. checkBeforeWrite decides whether to write, then
     * the loop calls writeSectorBlocks until all blocks and both markers are recorded. Most exits
     * go through completeSector or handleWriteError, and the finally block closes the tag once the
     * live read has started.
     */
    override fun writeSector2(sector: ClWriteResponse.Body.Sector, salePointTransaction: SalePointTransaction, processHandler: MfcReadWriter.ProcessWriteHandler) {
        // Demo mode skips tag setup.
        if (!TroikaSDK.isDemoMode && !initMifare()) {
            processHandler.onTagNotFound()
            return
        }

        // Reset for each call, because the error classification below reads them.
        writeSucceeded = false
        writeInProgress = false

        val sectorIndex = sector.sectorIndex
        var key = sector.writeKey
        var keyType = sector.writeKeyType!!
        var readKey = sector.readKey
        val readKeyType = sector.readKeyType

        // Maps block index to 16 bytes; indices 0 to size - 1 must be present, since they are read
        // with !!.
        val sectorData = sector.blocks2write as MutableMap<Int, ByteArray>

        val recordedBlocksCount = mutableListOf<Int>()

        // When the write key equals the test-key variant, both keys are replaced by the variant
        // that KeyType.isKeyTypeB selects.
        if (TroikaSDKHelper.payType) {
            if (key.contentEquals(HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(keyType), true)))) {
                readKey = HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(readKeyType), TroikaSDKHelper.keyType))
                key = HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(keyType), TroikaSDKHelper.keyType))
            }
        }

        // A blocked transaction fails before the card is touched.
        if (salePointTransaction.isBlocked) {
            processHandler.handleWriteError(TroikaWriteException(Exception("transaction is blocked")), emptyBlock, recordedBlocksCount.size); return
        }

        if (salePointTransaction.sessionData.readSectors.isEmpty()) {
            val e = UnknownException("salePointTransaction.getRestoreBlockData() is empty. session = ${salePointTransaction.sessionId}", SDKErrorCode.WRITE.ordinal)
            processHandler.handleWriteError(e, emptyBlock, recordedBlocksCount.size); return
        }

        // The array clone is shallow, so the sector arrays are shared with the session; the copyOf
        // below gives the first read its own copy.
        blocksData = salePointTransaction.sessionData.readSectors.clone()

        if (blocksData[sectorIndex] == null) {
            val e = UnknownException("blocksData[sectorIndex] is empty. (prepare!!!) session = ${salePointTransaction.sessionId}", SDKErrorCode.WRITE.ordinal)
            processHandler.handleWriteError(e, emptyBlock, recordedBlocksCount.size); return
        }

        //данные, которые непосредственно считали с чипа перед распечаткой
        val firstReadSectorData = blocksData[sectorIndex]!!.copyOf()

        // What the card should hold now: changedData from an earlier attempt when present,
        // otherwise the first read.
        val actualSectorData =
                if (salePointTransaction.changedData.isEmpty()) firstReadSectorData else salePointTransaction.changedData.copyOf()

        processHandler.reportNotice("actualSectorData = ${HexUtils.toHexString(actualSectorData)}= changedDataIsEmpty = ${salePointTransaction.changedData.isEmpty()}? firstReadSectorData = ${HexUtils.toHexString(firstReadSectorData)}: changedData = ${HexUtils.toHexString(salePointTransaction.changedData)}", emptyBlock)

        if (salePointTransaction.changedData.isEmpty()) {
            processHandler.reportNotice("ChangedData is empty", salePointTransaction.changedData)
            Timber.tag("mfc").w("Session - %s; ChangedData is empty - %s", salePointTransaction.sessionId, HexUtils.toHexString(actualSectorData))
        }

        // Live card content, filled by the read below.
        var factSectorData = emptyBlock.copyOf()

        //данные, которые нужно записать
        val todoSectorData = emptyBlock.copyOf()
        // With three blocks this fills bytes 0 to 47; at most four blocks are copied.
        for (blockIndex in 0..3.coerceAtMost(sectorData.size - 1)) {
            val blockData = sectorData[blockIndex]!!
            System.arraycopy(blockData, 0, todoSectorData, blockIndex * 16, blockData.size)
        }

        // Blocks 0 to 2 that already hold their target count as recorded before any write.
        if (!actualSectorData.contentEquals(todoSectorData)) {
            // blocks that already hold the data to write
            val currentBlock = ByteArray(16)
            val changedBlock = ByteArray(16)
            for (i in 0..2) {
                System.arraycopy(actualSectorData, i * 16, currentBlock, 0, 16)
                System.arraycopy(todoSectorData, i * 16, changedBlock, 0, 16)

                if (currentBlock.contentEquals(changedBlock)) {
                    recordedBlocksCount.add(i)
                }
            }

            salePointTransaction.isPartiallyWritten = recordedBlocksCount.size > 0
        }

        // the block after the written ones is taken from the first read
        System.arraycopy(firstReadSectorData, sectorData.size * 16, todoSectorData, sectorData.size * 16, 16)
        processHandler.reportNotice("todoSectorData = ${HexUtils.toHexString(todoSectorData)}", salePointTransaction.changedData)

        try {
            // A failed connect is reported as a read error, and nothing is written.
            connectTag()
        } catch (e: Throwable) {
            processHandler.handleWriteError(ReadCardException(e.message ?: "", Utility.calculateReadPercent(blocksData, cardType, keyTypes)), emptyBlock, recordedBlocksCount.size); return
        }

        try {
            // Together with checkBeforeWrite's -1, this marker makes completion come at
            // sectorData.size + 2 entries.
            recordedBlocksCount.add(-2)

            keyIsDefault = false
            // With checkFirstBlock false, only the trailer check sets keyIsDefault, so this
            // re-reads until the trailer matches or a read returns no data.
            while (!keyIsDefault) {
                factSectorData = readSector2(sectorIndex, readKey, readKeyType, false)
                if (factSectorData.contentEquals(emptyBlock)) break
            }

            // For sector 4, the live access bits can override the server's key type. If
            // detectKeyType disagrees, the type flips and the key comes from keyBySector with
            // usingTestKeys false; for example, server type "B" with all nine bits clear becomes
            // "A".
            if (sectorIndex == 4) {
                if (!keyTypeMatches(factSectorData, keyType)) {
                    val oldType = keyType
                    keyType = when {
                        KeyType.isKeyTypeB(keyType) -> KeyType.A.toString()
                        else -> KeyType.B.toString()
                    }
                    key = HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(keyType), false))
                    processHandler.reportNotice(String.format("change key from type %s to type %s because accessKey is %s", oldType, keyType, HexUtils.toHexSlice(factSectorData)), factSectorData)
                }
            }

            // A false result has already been reported to the handler, or the write was forbidden.
            if (!checkBeforeWrite(factSectorData, firstReadSectorData, actualSectorData, todoSectorData, salePointTransaction, processHandler, recordedBlocksCount)) {
                return
            }

            // -1 lets the catch below tell that no hardware write happened.
            writeAttempts = -1

            // Ends when the last writeBlock matched and every block plus both markers is listed;
            // the branches inside usually return earlier.
            while (!(writeSucceeded && recordedBlocksCount.size == sectorData.size + 2)) {
                if (salePointTransaction.isBlocked) {
                    processHandler.handleWriteError(TroikaWriteException(Exception("transaction is blocked")), factSectorData, recordedBlocksCount.size); return
                }
                val transactionReverseOrder = salePointTransaction.isReverseOrder
                if (writeSectorBlocks(sectorIndex, key, keyType, sectorData, factSectorData, recordedBlocksCount, false, transactionReverseOrder, processHandler)) {
                    // More than two entries means at least one block beyond the markers. In
                    // break-card mode the call ends here: it completes if the card matches the
                    // target or breakCardType is set, and otherwise reports a
                    // TroikaControlReadException.
                    if (recordedBlocksCount.size > 2) {
                        salePointTransaction.isPartiallyWritten = true
                        if (TroikaSDKHelper.isBreakCard) {
                            if (todoSectorData.contentEquals(factSectorData)) {
                                processHandler.completeSector("breakCard. read data & data to write are equals", factSectorData); return
                            }
                            if (TroikaSDKHelper.breakCardType) {
                                processHandler.completeSector("breakCard. read data & data to write are NOT equals", factSectorData); return
                            }
                            processHandler.handleWriteError(TroikaControlReadException(Exception("recovery").message), factSectorData, recordedBlocksCount.size); return
                        }
                    }

                    if (todoSectorData.contentEquals(factSectorData)) {
                        processHandler.completeSector("writeSector. read data & data to write are equals", factSectorData); return
                    }

                    if (recordedBlocksCount.size == sectorData.size + 2) {
                        processHandler.completeSector("writeSector. recordedBlocksCount = ${recordedBlocksCount.size}", factSectorData); return
                    }

                    // The card did not change at all; only a notice is sent, and the loop tries
                    // again.
                    if (actualSectorData.contentEquals(factSectorData)) {
                        Timber.tag("mfc").d("write was useless - wrong write key!!!")
                        processHandler.reportNotice("write was useless - wrong write key!!!", factSectorData)
                    }

                    // Forces another round when no completion condition matched.
                    writeSucceeded = false
                }

                // A failed round is retried only while the tag stays connected.
                if (!writeSucceeded && !isConnected()) {
                    //  Was disconnected or tag lost, no sense in continuing.
                    processHandler.reportNotice("Tag removed during writeSector(...)", factSectorData)
                    throw TagLostException("Session ${salePointTransaction.sessionId} - Tag removed during writeSector(...)")
                }
            }
        } catch (e: Exception) {
            Timber.tag("mfc").d("finish write because ${e.message}")

            // An exception while writeInProgress is true is a control-read failure. With no write
            // issued and only markers recorded, it is a read error with 0 percent; anything else
            // is a write failure. Other exceptions are rethrown after the finally block closes the
            // tag.
            when (e) {
                is TagLostException, is IllegalStateException, is SecurityException -> {
                    Timber.tag("mfc").e(e, "write ex: %s. controlEx = %s, writeAttempts = %d", e.message, writeInProgress, writeAttempts)
                    when {
                        writeInProgress -> {
                            processHandler.handleWriteError(TroikaControlReadException(e.message), factSectorData, recordedBlocksCount.size)
                        }
                        writeAttempts < 0 && recordedBlocksCount.size <= 2 -> {
                            processHandler.handleWriteError(ReadCardException(e.message ?: "", 0), factSectorData, recordedBlocksCount.size)
                        }
                        else -> {
                            processHandler.handleWriteError(TroikaWriteException(e), factSectorData, recordedBlocksCount.size)
                        }
                    }
                }
                else -> throw e
            }
        } finally {
            closeTag()
        }
    }

    override fun setReverseOrder(reverseOrder: Boolean) {
        this.reverseOrder = reverseOrder
    }

    override fun getTag() = this.tag

    /**
     * Returns the live array, not a copy, so later reads and setBlocksData change what callers
     * see.
     */
    override fun getBlocksData() = blocksData

    /**
     * Returns the live array, not a copy.
     */
    override fun getCheckData() = checkData

    override fun getKeyTypes() = keyTypes

    /**
     * In test mode, or in demo mode, a missing UID is replaced by the native test UID or a fixed
     * value; otherwise the UID of the current tag is returned.
     */
    override fun getUid(): ByteArray? {
        return when {
            TroikaSDKHelper.useTestCardData() && tagUid == null -> HexUtils.fromHexString(getTestUID())
            TroikaSDK.isDemoMode && tagUid == null -> {
                byteArrayOf(0x04, 0x50, 0x54, -14, -90, 93, -128)
            }
            else -> tagUid
        }
    }

    /**
     * Test mode fills sectors 4, 7 and 8 (and 1 and 15 in demo mode) from native test data and
     * sets troika and key B for those sectors. Otherwise the given arrays are adopted as they are,
     * and sectorChanged is recomputed from blocks 1 and 2 of each sector. An all-null array of 16
     * also clears checkData and cardType.
     */
    override fun setBlocksData(blocksData: Array<ByteArray?>, blocksAuthKey: Array<String?>) {
        if (TroikaSDKHelper.useTestCardData()) {
            //for testing
            if (TroikaSDK.isDemoMode) {
                this.blocksData[1] = sector1TestData
                this.blocksData[15] = sector15TestData
            }
            this.blocksData[4] = sector4TestData
            this.blocksData[7] = sector7TestData
            this.blocksData[8] = if (TroikaSDKHelper.isBreakCard) sector8AltTestData else sector8TestData
            cardType = CardType.troika
        } else {
            this.blocksData = blocksData

            // contentEquals also compares length, so only an all-null array of exactly 16 counts
            // as a clean card.
            val cleanCardCheck: Boolean = blocksData.contentEquals(arrayOfNulls(16))
            checkData = if (cleanCardCheck) arrayOfNulls(16) else checkData

            sectorChanged = BooleanArray(16)
            if (!cleanCardCheck) {
                val firstBlock = ByteArray(16)
                val changedBlock = ByteArray(16)

                for (i in 0..15) {
                    if (blocksData[i] != null) {
                        // Bytes 16 to 31 and 32 to 47 are blocks 1 and 2.
                        System.arraycopy(blocksData[i]!!, 16, firstBlock, 0, 16)
                        System.arraycopy(blocksData[i]!!, 32, changedBlock, 0, 16)
                        sectorChanged[i] = !firstBlock.contentEquals(changedBlock)
                    }
                }
            }
            //reset card type
            if (cleanCardCheck) cardType = null
        }

        if (TroikaSDKHelper.useTestCardData()) {
            keyTypes[4] = KeyType.B.toString()
            keyTypes[7] = KeyType.B.toString()
            keyTypes[8] = KeyType.B.toString()
        } else {
            this.keyTypes = blocksAuthKey
        }
    }

    override fun getCardType(): CardType? {
        return cardType
    }

    /**
     * True when no handle exists; isDisrupted always returns false.
     */
    override fun isUnavailable(): Boolean {
        return mifareClassic == null || isDisrupted()
    }

    override fun isDisrupted(): Boolean {
        return false
    }

    /**
     * Ignores initMifare's result; isUnavailable shows whether it produced a handle.
     */
    override fun reinitialize() {
        //  Attempt to reinitialize MifareClassic.
        initMifare()
    }

    /**
     * An index outside 0 to 15 throws ArrayIndexOutOfBoundsException.
     */
    override fun isSectorChanged(sectorIndex: Int): Boolean {
        return sectorChanged[sectorIndex]
    }

    /**
     * Rewrites one sector from a repair response, or, with a negative direction, puts the
     * first-read contents back. Unlike writeSector2 it has no checkBeforeWrite gate: isRecoverable
     * only chooses a notice, and completion needs sectorData.size entries with no markers.
     */
    override fun repairSector(sector: ClWriteResponse.Body.Sector, salePointTransaction: SalePointTransaction, processHandler: MfcReadWriter.ProcessWriteHandler) {
        if (!initMifare()) {
            processHandler.onTagNotFound()
            return
        }

        writeSucceeded = false
        writeInProgress = false

        val sectorIndex = sector.sectorIndex

        // Without blocks, the key and type come from the first stored block data of this sector.
        // detectKeyType on its decoded bytes picks the type, keyBySector supplies the key, which
        // is Base64-encoded into both read and write keys, and blocks2write gets a copy of
        // emptyBlock. With no stored data nothing changes, and writeKeyType must already be set.
        if (sector.blocks2write.isEmpty()) {
            val validData: List<StatusRequest.BlockData> = salePointTransaction.blockDataList.filter { it.getSectorIndex() == sectorIndex }
            if (validData.isNotEmpty()) {
                val block0 = Base64.decode(validData[0].getData())!!
                val detectedType = detectKeyType(block0)
                val key = Base64.encode(HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(detectedType), TroikaSDKHelper.keyType)))
                sector.readKeyValue = key
                sector.readKeyType = detectedType
                sector.writeKeyValue = key
                sector.writeKeyType = detectedType
                sector.setBlocks2write(emptyBlock.copyOf())
            }
        }

        var key = sector.writeKey
        val keyType = sector.writeKeyType!!
        var readKey = sector.readKey
        val readKeyType = sector.readKeyType

        val sectorData = sector.blocks2write as MutableMap<Int, ByteArray>

        val recordedBlocksCount = mutableListOf<Int>()

        // Same key replacement as in writeSector2.
        if (TroikaSDKHelper.payType) {
            if (key.contentEquals(HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(keyType), true)))) {
                readKey = HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(readKeyType), TroikaSDKHelper.keyType))
                key = HexUtils.fromHexString(keyBySector(sectorIndex, KeyType.isKeyTypeB(keyType), TroikaSDKHelper.keyType))
            }
        }

        if (salePointTransaction.isBlocked) {
            val e = Exception("transaction is blocked")
            processHandler.handleWriteError(TroikaWriteException(e), emptyBlock, recordedBlocksCount.size); return
        }

        if (salePointTransaction.sessionData.readSectors.isEmpty()) {
            val e = UnknownException("salePointTransaction.getRestoreBlockData() is empty. session = ${salePointTransaction.sessionId}", SDKErrorCode.WRITE.ordinal)
            processHandler.handleWriteError(e, emptyBlock, recordedBlocksCount.size); return
        }

        blocksData = salePointTransaction.sessionData.readSectors.clone()

        if (blocksData[sectorIndex] == null) {
            val e = UnknownException("blocksData[sectorIndex] is empty. (prepare!!!) session = ${salePointTransaction.sessionId}", SDKErrorCode.WRITE.ordinal)
            processHandler.handleWriteError(e, emptyBlock, recordedBlocksCount.size); return
        }

        //данные, которые непосредственно считали с чипа перед распечаткой
        var firstReadSectorData = blocksData[sectorIndex]!!.copyOf()

        val actualSectorData =
                if (salePointTransaction.changedData.isEmpty()) firstReadSectorData else salePointTransaction.changedData.copyOf()

        processHandler.reportNotice("actualSectorData = ${HexUtils.toHexString(actualSectorData)}= changedDataIsEmpty = ${salePointTransaction.changedData.isEmpty()}? firstReadSectorData = ${HexUtils.toHexString(firstReadSectorData)}: changedData = ${HexUtils.toHexString(salePointTransaction.changedData)}", salePointTransaction.changedData)

        if (salePointTransaction.changedData.isEmpty()) {
            processHandler.reportNotice("ChangedData is empty", salePointTransaction.changedData)
            Timber.tag("mfc").w("Session - %s; ChangedData is empty - %s", salePointTransaction.sessionId, HexUtils.toHexString(actualSectorData))
        }

        var factSectorData = emptyBlock.copyOf()

        //данные, которые отправили на печать по правилам протокола
        var changedData: ByteArray = emptyBlock.copyOf()
        // changedData becomes the full target sector: the blocks to write, followed by the next
        // block taken from the first read below.
        for (blockIndex in 0..3.coerceAtMost(sectorData.size - 1)) {
            val blockData = sectorData[blockIndex]!!
            System.arraycopy(blockData, 0, changedData, blockIndex * 16, blockData.size)
        }

        // the block after the written ones is taken from the first read
        System.arraycopy(firstReadSectorData, sectorData.size * 16, changedData, sectorData.size * 16, 16)

        // A negative direction swaps the target and the first read, then replaces blocks 0 to 2 of
        // sectorData with the first three blocks of the new target, so the write puts the
        // first-read contents back.
        if (salePointTransaction.direction < 0) {
            // swap the data to write and the first read data
            val swap = changedData.copyOf()
            changedData = firstReadSectorData.copyOf()
            firstReadSectorData = swap.copyOf()

            val block = ByteArray(16)

            System.arraycopy(changedData, 0, block, 0, 16)
            sectorData[0] = block.copyOf()

            System.arraycopy(changedData, 16, block, 0, 16)
            sectorData[1] = block.copyOf()

            System.arraycopy(changedData, 32, block, 0, 16)
            sectorData[2] = block.copyOf()
        }

        // Blocks 0 to 2 already at their target are recorded before any write.
        if (!actualSectorData.contentEquals(changedData)) {
            // blocks that already hold the data to write
            val currentBlock = ByteArray(16)
            val changedBlock = ByteArray(16)
            for (i in 0..2) {
                System.arraycopy(actualSectorData, i * 16, currentBlock, 0, 16)
                System.arraycopy(changedData, i * 16, changedBlock, 0, 16)

                if (currentBlock.contentEquals(changedBlock)) {
                    recordedBlocksCount.add(i)
                }
            }

            salePointTransaction.isPartiallyWritten = recordedBlocksCount.size > 0
        }

        try {
            // A failed connect is reported as a read error, and nothing is written.
            connectTag()
        } catch (e: Throwable) {
            processHandler.handleWriteError(ReadCardException(e.message ?: "", Utility.calculateReadPercent(blocksData, cardType, keyTypes)), emptyBlock, recordedBlocksCount.size); return
        }

        try {
            keyIsDefault = false
            // Unlike writeSector2, an empty read ends the repair with a ReadCardException.
            while (!keyIsDefault) {
                factSectorData = readSector2(sectorIndex, readKey, readKeyType, false)
                if (factSectorData.contentEquals(emptyBlock)) {
                    processHandler.handleWriteError(ReadCardException("read error. sector $sectorIndex", 0), factSectorData, recordedBlocksCount.size); return
                }
            }

            // repairResponses must hold an entry for this sector.
            val originalSessionId = salePointTransaction.sessionData.repairResponses[sectorIndex]!!.originalSessionId

            processHandler.reportNotice(String.format("Original session %s - Start prewriting check", originalSessionId), factSectorData)

            // A card already holding the target completes without writing.
            if (changedData.contentEquals(factSectorData)) {
                //have already wrote
                processHandler.reportNotice(String.format("Original session %s - read data & data to write are equals", originalSessionId), factSectorData)
                processHandler.completeSector(String.format("Original session %s - read data & data to write are equals", originalSessionId), factSectorData)
                return
            }

            //check for changes
            val dataChangedSinceFirstRead = !firstReadSectorData.contentEquals(factSectorData)

            //проверка данных на безопасность
            if (dataChangedSinceFirstRead && !actualSectorData.contentEquals(factSectorData)) {
                // isRecoverable only picks which notice is sent; the write goes ahead either way.
                if (isRecoverable(factSectorData, firstReadSectorData, actualSectorData, changedData, salePointTransaction)) {
                    processHandler.reportNotice(String.format("Original session %s - ticket was changed but checked.", originalSessionId), factSectorData)
                } else {
                    processHandler.reportNotice(String.format("Original session %s - ticket was corrupt.", originalSessionId), factSectorData)
                }
            }

            salePointTransaction.errorFlag = false

            writeAttempts = -1
            // With three blocks, the loop ends at three recorded indices, counting those found
            // before writing.
            while (!(writeSucceeded && recordedBlocksCount.size == sectorData.size)) {
                if (salePointTransaction.isBlocked) {
                    val e = Exception("transaction is blocked")
                    processHandler.handleWriteError(TroikaWriteException(e), factSectorData, recordedBlocksCount.size); return
                }
                val transactionReverseOrder = salePointTransaction.isReverseOrder
                // The completions below use break rather than return, and the finally block still
                // closes the tag.
                if (writeSectorBlocks(sectorIndex, key, keyType, sectorData, factSectorData, recordedBlocksCount, true, transactionReverseOrder, processHandler)) {
                    if (changedData.contentEquals(factSectorData)) {
                        processHandler.completeSector("writeSector. read data & data to write are equals", factSectorData)
                        break
                    }

                    if (recordedBlocksCount.size == sectorData.size) {
                        processHandler.completeSector("writeSector. recordedBlocksCount = ${recordedBlocksCount.size}", factSectorData)
                        break
                    }

                    if (actualSectorData.contentEquals(factSectorData)) {
                        Timber.tag("mfc").d("write was useless - wrong write key!!!")
                        processHandler.reportNotice(String.format("Original session %s - write was useless - wrong write key!!!", originalSessionId), factSectorData)
                    }

                    writeSucceeded = false
                }

                if (!writeSucceeded && !isConnected()) {
                    //  Was disconnected or tag lost, no sense in continuing.
                    processHandler.reportNotice("Tag removed during writeSector(...)", factSectorData)
                    throw TagLostException(String.format("Original session %s - Tag removed during writeSector(...)", originalSessionId))
                }
            }
        } catch (e: Exception) {
            // A TagLostException, IllegalStateException or SecurityException after a matching
            // pre-read or control read is a control-read failure. After any hardware write it is a
            // write failure; otherwise it is a read failure. Other exceptions are rethrown.
            when (e) {
                is TagLostException, is IllegalStateException, is SecurityException -> {
                    when {
                        writeSucceeded -> processHandler.handleWriteError(TroikaControlReadException(e.message), factSectorData, recordedBlocksCount.size)
                        writeAttempts >= 0 -> processHandler.handleWriteError(TroikaWriteException(e), factSectorData, recordedBlocksCount.size)
                        else -> processHandler.handleWriteError(ReadCardException(e.message ?: "", 0), factSectorData, recordedBlocksCount.size)
                    }
                }
                else -> throw e
            }
        } finally {
            closeTag()
        }
    }

    /**
     * The card layouts this reader tells apart; processOffLine also maps the stored name "sk" to
     * sc.
     */
    enum class CardType {
        sc,
        podoroznik,
        podoroznik_shortened,
        troika
    }

    /**
     * toString of these constants gives the "A" and "B" strings stored in keyTypes and compared
     * throughout.
     */
    enum class KeyType {
        A,
        B;

        companion object {
            /**
             * Only the exact string "B" is true; "A" or any other string is false.
             */
            fun isKeyTypeB(keyType: String): Boolean {
                return keyType == B.toString()
            }
        }
    }
}
