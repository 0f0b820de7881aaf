/*
 * Serves two roles from one stored JSON string. As a Gson object constructor, it passes the string
 * to a ConstructorConstructor helper chosen by mode. As a feature-check callback, it parses the
 * string as an error report once the check succeeds and hands the report on if the report is
 * complete. Exceptions raised while parsing or handing on are caught here and never reach the
 * caller.
 */
package unnamed;

import com.facebook.FacebookException;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.security.SecureRandom;

public final class ErrorReportCallback implements ObjectConstructor, FeatureManager.Callback
{
    public final int mode;

    /**
     * Used as the argument in every construct mode and as the report text that onCompleted parses.
     */
    public final String reportJson;

    public ErrorReportCallback(final String reportJson, final int mode)
    {
        this.mode = mode;
        this.reportJson = reportJson;
    }

    @Override
    public final Object construct()
    {
        switch(mode) {
            case 0:
                return ConstructorConstructor.o(reportJson);
            case 1:
                return ConstructorConstructor.n(reportJson);
            case 2:
                return ConstructorConstructor.k(reportJson);
            case 3:
                return ConstructorConstructor.q(reportJson);
            case 4:
                return ConstructorConstructor.d(reportJson);
            // Mode 5 and any unmatched value use the u helper.
            default:
                return ConstructorConstructor.u(reportJson);
        }
    }

    @Override
    public final void onCompleted(final boolean success)
    {
        final String reportJson = this.reportJson;
        final SecureRandom secureRandom = FacebookException.a;
        // Nothing happens when the feature check reports false.
        if(success)
            try {
                // Any exception from here on, including one thrown by this constructor, is caught
                // and ignored below.
                final ErrorReportData reportData = new ErrorReportData(reportJson);
                final String reportType = reportData.b;
                // The report is handed on only when both its b and c fields are non-null; a report
                // missing either one is dropped without notice.
                boolean defined = false;
                if(reportType != null) {
                    final String errorLog = reportData.c;
                    if(errorLog != null)
                        defined = true;
                }
                if(defined)
                    InstrumentUtility.g(reportData.a, reportData.toString());
            }catch(Exception exception) {
            }
    }
}
