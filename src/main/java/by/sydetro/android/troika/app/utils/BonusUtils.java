/*
 * Creates and returns a new, empty View using the given fragment's context; each call returns a
 * separate instance.
 */
package by.sydetro.android.troika.app.utils;

import android.view.View;

import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.http.models.Bonus;

public class BonusUtils {
    public static View createBonusView(Fragment fragment, TroikaSDK troikaSDK, Bonus bonus) {
        return new View(fragment.getContext());
    }
}
