/*
 * Facebook GraphRequest callback that passes stored instrument data to InstrumentUtility.a once a
 * response reports success. Kind 0 holds a list of ErrorReportData and passes each element's a
 * field in turn. Any other kind holds one InstrumentData and passes its a field.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseCallback implements GraphRequest.Callback {
    public final int kind;
    public final Object target;

    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(GraphResponse graphResponse) {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.target;
                try {
                    // Proceeds only when the response's c field is null and its JSON body d has
                    // success set to true; otherwise nothing is passed on.
                    if (graphResponse.c == null) {
                        JSONObject jSONObject = graphResponse.d;
                        // getBoolean throws JSONException if success is absent or not a boolean.
                        // The catch swallows it, so such a response counts as unsuccessful.
                        if (jSONObject != null && jSONObject.getBoolean("success")) {
                            for (ErrorReportData errorReportData : (ArrayList<ErrorReportData>) arrayList) {
                                InstrumentUtility.a(errorReportData.a);
                            }
                        }
                    }
                } catch (JSONException ignored) {
                }
                break;
            default:
                InstrumentData instrumentData = (InstrumentData) this.target;
                try {
                    if (graphResponse.c == null) {
                        JSONObject jSONObject2 = graphResponse.d;
                        if (jSONObject2 != null && jSONObject2.getBoolean("success")) {
                            InstrumentUtility.a(instrumentData.a);
                        }
                    }
                } catch (JSONException ignored) {
                }
                break;
        }
    }
}
