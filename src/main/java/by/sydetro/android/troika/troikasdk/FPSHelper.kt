/*
 * Builds the list of installed apps that can open a payment QR link and keeps it in fpsAppList.
 * refreshFpsList starts from the C2B items in c2bItems and resolves each item's schema to
 * installed activities. It then lets fillFpsItems add the other apps that handle the QR link,
 * filtered by a white list or a black list read from config. When c2bItems is empty,
 * refreshFpsList asks the sale point for them on a background thread instead, and
 * UpdateC2BCallback fills c2bItems for a later refresh. sbpBankList, set by setSbpBanks, supplies
 * the recurrentOrderId of each item whose bankSchema matches a bank.
 */
package by.sydetro.android.troika.troikasdk

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.Date
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

/**
 * packageManager resolves the intents, callback supplies config values and takes log lines, and
 * mFPSRepository is read once at construction and written by UpdateC2BCallback.
 */
class FPSHelper(val packageManager: PackageManager,
                val salePoint: SalePoint,
                val callback: SDKService.TroikaSDKHelperCallback,
                val deviceInfo: DeviceInfo,
                val mFPSRepository: FPSRepository) {

    /**
     * Every QR intent query uses this link; refreshFpsList swaps its "https" prefix for each C2B
     * item's schema.
     */
    val qrUrl = "https://qr.nspk.ru/testlinktestlinktestlinktestlink"
    /**
     * Filled only by setSbpBanks; refreshFpsList reads it to set recurrentOrderId on a newly
     * published list.
     */
    val sbpBankList = ArrayList<ActiveRecurrentOrderResponse.SBPBank>()
    /**
     * Filled by UpdateC2BCallback.onResult, which skips items whose bankSchema is already present;
     * refreshFpsList reads snapshots of it taken with toList.
     */
    val c2bItems = ArrayList<FPSItem>()
    @JvmField
    @Volatile
    var fpsAppList = ArrayList<FPSItem>()   // replaced whole by a refresh, so a caller's list stays as it was
    var defaultItem: FPSItem = createEmptyItem()

    companion object {
        fun createEmptyItem(): FPSItem {
            return FPSItem("")
        }
    }

    init {

        Timber.tag("createFPSDataList").i("${Utility.getCurrentThreadName()}: Init fps")


        val getFPSListCallback: (ArrayList<FPSItem>) -> Unit = { fpsItems ->
            Timber.tag("createFPSDataList").i("FPS items loaded: ${fpsItems.size}.")
        }

        Timber.tag("createFPSDataList").i("${Utility.getCurrentThreadName()}: getFPSList")
        // The loaded items are only counted in the log; nothing here copies them into a field, so
        // fpsAppList and c2bItems start empty.
        mFPSRepository.getFPSItems(FpsItemsLoadedCallback(getFPSListCallback))

    }

    /**
     * Rebuilt on each access: parses deviceInfo.installedApps into a JSONArray and keeps only
     * entries whose package_name maps to a non-empty activity in Constants.hostPackageMap, adding
     * that activity under "activity". An entry whose package has no mapping is dropped, empty
     * installedApps gives an empty array, and a JSONException is logged and leaves the entries
     * added so far.
     */
    val clientBankApps: JSONArray
        get() {
            val clientBankApps = JSONArray()
            val apps = deviceInfo.installedApps
            if (apps.isNotEmpty()) {
                try {

                    val array = JSONArray(apps)
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        val packageName = item.optString("package_name", "")
                        val activity = Constants.hostPackageMap[packageName] as String?
                        if (activity != null && activity.isNotEmpty()) {
                            item.put("activity", activity)
                            clientBankApps.put(item)
                        }
                    }
                } catch (e: JSONException) {
                    Timber.tag("createFPSDataList").e(e, "getClientBankApps")
                }
            }
            return clientBankApps
        }


    /**
     * With an empty list the refresh runs on the calling thread and any Throwable is swallowed, so
     * the caller may still get an empty list. Otherwise the current list is returned at once and a
     * one-off single-thread executor refreshes it, so the new list is seen only on a later call;
     * shutdown still lets the submitted task finish.
     */
    fun getFpsAppList(): ArrayList<FPSItem> {
        if (fpsAppList.isEmpty()) {
            try {
                refreshFpsList()
            } catch (e: Throwable) {
            }
        } else {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit { refreshFpsList() }
            executor.shutdown()
        }
        return fpsAppList
    }

    /**
     * Adds one FPSItem to list for each activity that handles intent, each with a copy of intent
     * pinned to its package, skipping packages already in list. The activities come from manager,
     * while the browser lookups use the packageManager field.
     */
    fun fillFpsItems(list: ArrayList<FPSItem>, manager: PackageManager, intent: Intent) {
        val activities = Utility.queryActivities(manager, intent)
        // String.toBoolean is true only for "true" ignoring case, so any other value, an empty one
        // included, selects black-list mode.
        val useFPSWhiteList = callback.getConfigValue("fps_apps_use_white_list").toBoolean()
        val validValues = callback.getConfigValue("fps_apps")

        // Splits on commas and drops trailing empty parts, so "a,b," gives [a, b]; entries are not
        // trimmed.
        val listIdValues = listOf(*validValues.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        val blacklistValues = callback.getConfigValue("fps_apps_blacklist")

        val defaultBrowsersBuilder = StringBuilder()
        val baseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(qrUrl))
        val browsableIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER)
        // Collects browser candidates from three queries: browser launchers, apps that view a web
        // link, and web search handlers.
        val browsableResolveList = Utility.queryActivities(packageManager, browsableIntent) as MutableList<ResolveInfo>
        browsableResolveList.addAll(Utility.queryActivities(packageManager, Intent(Intent.ACTION_VIEW, Uri.parse("https:/ya.ru"))))
        browsableResolveList.addAll(Utility.queryActivities(packageManager, Intent(Intent.ACTION_WEB_SEARCH)))
        val qrResolveList = Utility.queryActivities(packageManager, baseIntent)
        // A package is appended once for each matching browser and QR pair, so a browser found by
        // two queries appears twice; that only repeats a black-list entry.
        for (rb in browsableResolveList) {
            for (rq in qrResolveList) {
                if (rb.activityInfo.packageName == rq.activityInfo.packageName) {
                    if (defaultBrowsersBuilder.isNotEmpty()) {
                        defaultBrowsersBuilder.append(",")
                    }
                    defaultBrowsersBuilder.append(rq.activityInfo.packageName)
                }
            }
        }
        val defaultBrowsers = defaultBrowsersBuilder.toString()

        // The comma goes in only when both parts are non-empty: "b1" and "x" give "b1,x", while ""
        // and "x" give "x".
        val delimiter = if (defaultBrowsers.isNotEmpty() && blacklistValues.isNotEmpty()) "," else ""
        val infoStr = defaultBrowsers + delimiter + blacklistValues
        // An empty infoStr gives an empty list, because its single empty part is dropped as
        // trailing.
        val listIdToDelete = listOf(*infoStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())

        // Keeps the text before the first dot, so "by.sydetro.android.troika.troikasdk" gives
        // "by" and every package starting with "by" is skipped.
        val ownPackage = "by.sydetro.android.troika.troikasdk".substring(0, "by.sydetro.android.troika.troikasdk".indexOf(".", 0))

        activitiesLoop@ for (info in activities) {
            val packageName = info.activityInfo.packageName

            // White-list mode matches exact names only; the browser, black-list and own-package
            // checks below apply only in the other mode.
            if (useFPSWhiteList) {
                if ( !listIdValues.contains(packageName)) continue
            } else {
                if (listIdToDelete.contains(packageName) || packageName == null || packageName.startsWith(ownPackage)) continue

                // Prefix match: an entry "com.bank" also drops "com.bank.beta".
                for (itemToDelete in listIdToDelete) {
                    if (packageName.startsWith(itemToDelete)) {
                        continue@activitiesLoop
                    }
                }
            }
            // The intent is copied before setPackage so the caller's intent stays unpinned for the
            // next activity.
            val clonnedIntent = Intent(intent)
            clonnedIntent.setPackage(packageName)
            val fpsItem = FPSItem(packageName)
            fpsItem.intent = clonnedIntent.clone() as Intent

            // Duplicates are detected by bankPackage, so a package already added from a C2B item
            // in refreshFpsList is not added again.
            var flag = false
            if (list.isNotEmpty()) {
                for (it in list) {
                    if (it.bankPackage == fpsItem.bankPackage) {
                        flag = true
                        break
                    }
                }
                if (flag) continue

            }
            list.add(fpsItem)

        }
        val logInfo = """
            useWhiteList:$useFPSWhiteList;
            size:${list.size};
            app list:$list
            """.trimIndent()
        Timber.tag("createFPSDataList").d("createFPSDataList: %s", logInfo)
    }

    /**
     * Builds a fresh list and publishes it only when its string form differs from the current
     * list's. Each C2B item with no installed handler is kept as a copy; otherwise one copy is
     * added per handling package, carrying that package. fillFpsItems then appends the other QR
     * handlers. When c2bItems is empty, updateC2B is started and this pass uses fillFpsItems
     * alone.
     */
    fun refreshFpsList() {

        val list: ArrayList<FPSItem> = ArrayList()
        Timber.tag("createFPSDataList").d("createFPSDataList start: %s", Date().time)

        if (c2bItems.toList().isEmpty()) {
            updateC2B()
        } else {
            for (c2bItem in c2bItems.toList()) {
                var schema = c2bItem.bankSchema
                if (schema.isEmpty()) schema = "https"
                // A schema "bankx" gives "bankx" followed by the rest of qrUrl after "https"; an
                // empty schema becomes "https" and leaves qrUrl unchanged.
                val uri = if (qrUrl.startsWith("https")) schema + qrUrl.removePrefix("https") else qrUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                val activities = Utility.queryActivities(packageManager, intent)
                if (activities.isEmpty()) {

                    list.add(c2bItem.copy())
                } else {
                    for (info in activities) {

                        val bankPackage = info.activityInfo.packageName
                        // bankPackage is set on the stored c2bItem itself before copying, so after
                        // the loop it keeps the last handler's package.
                        c2bItem.bankPackage = bankPackage
                        list.add(c2bItem.copy())
                    }
                }
            }
        }
        Timber.tag("createFPSDataList").d("createFPSDataList finish: %s", Date().time)
        val qrIntent = Intent(Intent.ACTION_VIEW, Uri.parse(qrUrl))
        fillFpsItems(list, packageManager, qrIntent)

        // The comparison depends on FPSItem's toString; when nothing changed, the old list and its
        // recurrentOrderId values stay.
        if (fpsAppList.toString() != list.toString()) {
            fpsAppList = list
            for (item in fpsAppList) {
                if (item.bankSchema.isNotEmpty()) {
                    // The id is cleared first so an item with no matching bank ends up with an
                    // empty id; the first bank with the same schema wins.
                    item.recurrentOrderId = ""
                    if (sbpBankList.isEmpty()) {
                        continue
                    }

                    for (sbpSchema in sbpBankList) {
                        if (sbpSchema.schema == item.bankSchema) {
                            val recurrent = sbpBankList.filter { bank -> bank.schema == item.bankSchema }
                            item.recurrentOrderId = recurrent[0].recurrentOrderId
                            break
                        }
                    }
                }
            }

            val logInfoTruncated = """
             fps app list size:${fpsAppList.size};
             app list:$fpsAppList
             """.trimIndent()

            // Reported through callback.onLog with empty session and order ids, and only when the
            // list changed.
            callback.onLog("", "", "NOTICE", logInfoTruncated, Date().time, "")
            Timber.tag("createFPSDataList").i(logInfoTruncated)

        }
    }

    /**
     * Also sets recurrentOrderId on the items of the current fpsAppList from the passed sbpBanks,
     * the first bank with a matching schema winning; later refreshes use the stored sbpBankList.
     */
    fun setSbpBanks(sbpBanks: java.util.ArrayList<ActiveRecurrentOrderResponse.SBPBank>) {
        // Each call replaces the stored banks with the passed ones.
        sbpBankList.clear()
        sbpBankList.addAll(sbpBanks)
        val size = sbpBankList.size
        var previous = ""
        var removedCount = 0
        // drops a bank whose schema repeats the one right before it
        for (index in 0 until size) {
            // index - removedCount maps the loop index onto the shrinking list: with schemas A, A,
            // B one A is removed, removedCount becomes 1, and index 2 reads B at position 1. Only
            // adjacent repeats go, so A, B, A keeps all three.
            val bank = sbpBankList[index - removedCount]
            if (bank.schema == previous) {
                sbpBankList.remove(bank)
                removedCount++
            }
            previous = bank.schema
        }

        for (item in fpsAppList) {
            if (item.bankSchema != null && item.bankSchema.isNotEmpty()) {
                item.recurrentOrderId = ""
                if (sbpBanks.isEmpty()) {
                    continue
                }

                for (sbpSchema in sbpBanks) {
                    if (sbpSchema.schema == item.bankSchema) {
                        val recurrent = sbpBanks.filter { bank -> bank.schema == item.bankSchema }
                        item.recurrentOrderId = recurrent[0].recurrentOrderId
                        break
                    }
                }
            }
        }
    }

    /**
     * Runs salePoint.updateC2B on a one-off background thread and returns at once.
     * UpdateC2BCallback later fills c2bItems but does not refresh fpsAppList, so the new items
     * appear on the next refreshFpsList.
     */
    fun updateC2B() {
        Timber.tag("createFPSDataList").i("${Utility.getCurrentThreadName()}: updateC2B")
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            salePoint.updateC2B(UpdateC2BCallback(this@FPSHelper))
        }
        executor.shutdown()
    }
}
