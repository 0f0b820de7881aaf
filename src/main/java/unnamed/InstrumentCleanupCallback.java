/*
 * Graph request callback that, when response.c is null and response.d holds success = true, passes
 * each InstrumentData's a field to InstrumentUtility.a. Kind 0 runs this behind the ANR handler's
 * crash shield: it returns early when CrashShieldHandler.b reports the class and hands other
 * throwables to CrashShieldHandler.a. Any other kind runs it unguarded. In both, a missing success
 * key ends the callback quietly through JSONException.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentCleanupCallback implements GraphRequest.Callback {
public final int kind;
public final List instruments;

public InstrumentCleanupCallback(List list, int i) {
this.kind = i;
this.instruments = list;
}

@Override
public final void onCompleted(GraphResponse response) {
int i = this.kind;
List list = this.instruments;
switch (i) {
case 0:
AtomicBoolean atomicBoolean = ANRHandler.a;
// When this is true the whole callback is skipped and no instrument is passed on.
if (CrashShieldHandler.b(ANRHandler.class)) {
return;
}
try {
if (response.c == null) {
JSONObject jSONObject = response.d;
if (jSONObject != null && jSONObject.getBoolean("success")) {
Iterator it = list.iterator();
while (it.hasNext()) {
InstrumentUtility.a(((InstrumentData) it.next()).a);
}
}
}
} catch (JSONException unused) {
} catch (Throwable th) {
// Any non-JSON failure, including one from InstrumentUtility.a, goes to the crash shield instead
// of propagating.
CrashShieldHandler.a(ANRHandler.class, th);
}
return;
default:
break;
}
// No crash-shield wrapping here, so exceptions other than JSONException reach the caller.
try {
if (response.c == null) {
JSONObject jSONObject = response.d;
if (jSONObject != null && jSONObject.getBoolean("success")) {
Iterator it = list.iterator();
while (it.hasNext()) {
InstrumentUtility.a(((InstrumentData) it.next()).a);
}
}
}
} catch (JSONException unused2) {
}
}
}
