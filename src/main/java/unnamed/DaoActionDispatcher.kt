/*
 * Runs one of four actions picked by caseIndex, casting target, payload and the invoke argument to
 * the types that case expects, so a mismatched argument throws ClassCastException. Case 7 gives a
 * trip list to a RecyclerView and updates the fragment's empty-state views, case 8 tries
 * comma-separated entries to rebuild the SDK's domain hierarchy, and cases 10 and 11 update the
 * state or output column of one workspec row over a given SQLite connection. Only case 10 returns
 * a value other than Unit.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao_Impl
import androidx.work.impl.model.WorkTypeConverters

import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.history.ExpandableHistoryGroup
import by.sydetro.android.troika.app.history.trip.TripFragment
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data.DomainHierarchy
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import timber.log.Timber

/**
 * Runs one of several database or UI actions, chosen by [caseIndex]. The TroikaDb DAO writes it
 * once held (0 to 3, 5, 6) are made in the DAO _Impl classes.
 */
class DaoActionDispatcher(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        // Any index not listed falls to else and returns Unit without reading any argument.
        return when (caseIndex) {
            7 -> {
                val recyclerView = target as RecyclerView
                val fragment = payload as TripFragment
                val trips = param as MutableList<ExpandableHistoryGroup>

                recyclerView.setAdapter(
                    TripFragment.ExpandableHistoryAdapter(
                        trips,
                        fragment.mainActivity
                    )
                )

                // The adapter is installed either way, but the three empty-state views change only
                // while the fragment is added.
                if (fragment.isAdded) {
                    // For an empty list, true is passed to setVisible for every view, and false
                    // for a list with one group or more.
                    val isHidden = trips.isEmpty()
                    fragment.requireBinding().apply {
                        imageView.setVisible(isHidden)
                        titleView.setVisible(isHidden)
                        subtitleView.setVisible(isHidden)
                    }
                }
                Unit
            }

            8 -> {
                val s = target as TroikaSDK
                val ex = payload as NetworkException
                val parts = param as String
                // An input of "a, b" gives the entries "a" and "b", because trimming drops the
                // space after the comma.
                val dd = parts.split(",").map { it.trim() }
                // Tries each item until one is handled without an error
                for (h in dd) {
                    val hierarchy = s.domainsHierarchy
                    // A null exception message skips every entry, since the message never changes
                    // between passes, so nothing is saved or parsed.
                    val dom = ex.message ?: continue
                    // The preference is set to -1 before each attempt, even when that entry's
                    // decrypted value is then left unused.
                    s.savePreference(PreferenceHelper.PreferencesKeys.dcIdKey, -1)
                    val defaultHierarchies = Utility.decryptString(h, dom)
                    try {
                        // When decryptString returns its input unchanged, nothing is parsed, but
                        // the loop still stops at the break below.
                        if (defaultHierarchies != h) {
                            val type = TypeToken.getParameterized(
                                MutableList::class.java,
                                DomainHierarchy::class.java
                            ).type
                            // Gson returns null for empty JSON, so the list falls back to an empty
                            // one instead of null.
                            hierarchy.hierarchies = Gson().fromJson(defaultHierarchies, type) ?: arrayListOf()
                            hierarchy.cachedHierarchyJson = defaultHierarchies
                            // A domain is chosen from the new list first and only then applied.
                            hierarchy.chooseDomainByWeight(false, false)
                            hierarchy.applyCurrentDomain()
                        }
                        // The first entry that does not throw ends the loop, and a failing entry
                        // is logged before the next one is tried.
                        break
                    } catch (e: Exception) {
                        Timber.tag("DomainHierarchy")
                        Timber.e(e, "ddOsReset")
                        s.writeLog(
                            "DomainHierarchy",
                            "ddOsReset"
                        )
                    }
                }
                Unit
            }

            10 -> {
                val state = target as WorkInfo.State
                val workSpecId = payload as String
                val db = param as SQLiteConnection
                // use closes the statement even if a bind or step throws.
                db.prepare("UPDATE workspec SET state=? WHERE id=?").use { st ->
                    st.bindLong(1, WorkTypeConverters.stateToInt(state).toLong())
                    st.bindText(2, workSpecId)
                    st.step()
                    // This count is the result of case 10, so it is 0 when no workspec has that
                    // id.
                    getTotalChangedRows(db)
                }
            }

            11 -> {
                val output = target as Data
                val workSpecId = payload as String
                val db = param as SQLiteConnection
                db.prepare("UPDATE workspec SET output=? WHERE id=?").use { st ->
                    st.bindBlob(1, Data.toByteArrayInternalV1(output))
                    st.bindText(2, workSpecId)
                    st.step()
                }
                Unit
            }

            else -> {
                Unit
            }
        }
    }
}
