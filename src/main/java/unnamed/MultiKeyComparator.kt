/*
 * Orders pairs of objects for sorting, with the key picked once by the constructor's type code and
 * applied on each compare call. Codes 0, 1 and 4 order by a nullable field, 2, 3 and 5 hand off to
 * static methods of other classes, 6 orders doubles ascending, and any other code orders Station
 * objects. Each branch casts both arguments, so objects of the wrong class for the chosen code
 * throw ClassCastException.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.data.Station

import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence

import java.io.File
import java.util.Comparator

// Several unrelated sort orders, chosen by [type].
// Timestamped entries: entries without a timestamp come first, the rest newest first.
class MultiKeyComparator(val type: Int) : Comparator<Any> {
    override fun compare(obj1: Any, obj2: Any): Int {
        when (type) {
            // If CrashShieldHandler.b returns true for ANRHandler, every pair counts as equal.
            // Otherwise a Throwable thrown while comparing is passed to CrashShieldHandler.a, and
            // the pair also counts as equal.
            0 -> {
                val data = obj1 as InstrumentData
                val data2 = obj2 as InstrumentData
                return if (CrashShieldHandler.b(ANRHandler::class.java)) {
                    0
                } else {
                    try {
                        val timestamp = data.g ?: return -1
                        val timestamp2 = data2.g ?: return 1
                        timestamp2.compareTo(timestamp)
                    } catch (th: Throwable) {
                        CrashShieldHandler.a(ANRHandler::class.java, th)
                        0
                    }
                }
            }
            // Same ordering as code 0 but with no guard, so an exception reaches the caller.
            1 -> {
                val data3 = obj1 as InstrumentData
                val data4 = obj2 as InstrumentData
                val timestamp3 = data3.g ?: return -1
                val timestamp4 = data4.g ?: return 1
                return timestamp4.compareTo(timestamp3)
            }
            2 -> return CrashlyticsReportPersistence.f(obj1 as File, obj2 as File)
            3 -> return CrashlyticsReportPersistence.e(obj1 as File, obj2 as File)
            4 -> {
                val data5 = obj1 as ErrorReportData
                val data6 = obj2 as ErrorReportData
                val timestamp5 = data5.c ?: return -1
                val timestamp6 = data6.c ?: return 1
                return timestamp6.compareTo(timestamp5)
            }
            5 -> return SessionReportingCoordinator.d(obj1 as CrashlyticsReport.CustomAttribute, obj2 as CrashlyticsReport.CustomAttribute)
            6 -> return (obj1 as Double).compareTo(obj2 as Double)
            else -> {
                val sdk1 = obj1 as Station
                val sdk2 = obj2 as Station
                return if (sdk1.getLineId() < sdk2.getLineId()) {
                    -1
                } else if (sdk1.getLineId() <= sdk2.getLineId()) {
                    // Reached only when the line ids are equal; a null name throws
                    // NullPointerException.
                    val stationName1 = sdk1.getStationName()!!
                    val stationName2 = sdk2.getStationName()!!
                    stationName1.compareTo(stationName2)
                } else {
                    1
                }
            }
        }
    }
}
