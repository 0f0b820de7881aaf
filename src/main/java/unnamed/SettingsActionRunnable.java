/*
 * A Runnable for the settings screen whose kind selects one step; several steps build further
 * SettingsActionRunnable instances, so one user action runs as a chain. Kind 0 loads parameters
 * and, for admins, chains 1 then 6. Kind 2 leads to 7, which clears card data and tickets. Kind 5
 * saves a zero last-sync date and continues with 8, kind 9 leads to 10, which deletes the
 * database, and kind 11 leads to 12 and then 13, which reloads and recreates the activity. Kinds
 * 0, 7, 10 and 13 check isAdded before their fragment work.
 */
package unnamed;

import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.fragments.SettingsFragment;
import by.sydetro.android.troika.app.push.PushService;
import by.sydetro.android.troika.app.utils.UtilityCommon;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper;

public final class SettingsActionRunnable implements Runnable {
    public final int kind;

    public final SettingsFragment fragment;

    public SettingsActionRunnable(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SettingsFragment settingsFragment = this.fragment;
                // When the fragment is not attached, both loads are skipped, but
                // setSectionsVisible(false) below still runs.
                if (settingsFragment.isAdded()) {
                    if (settingsFragment.getArgs().isAdmin()) {
                        // Admins get loadAdminParams here directly, and again if runWithProgress
                        // runs kind 1, which posts kind 6 to the UI thread.
                        UtilityCommon.runWithProgress(settingsFragment.getMainActivity().getProgressView(), true, new SettingsActionRunnable(settingsFragment, 1));
                        settingsFragment.loadAdminParams();
                    } else {
                        settingsFragment.loadParams();
                    }
                }
                settingsFragment.setSectionsVisible(false);
                return;
            }
            case 1: {
                SettingsFragment settingsFragment = this.fragment;
                settingsFragment.getMainActivity().runOnUiThread(new SettingsActionRunnable(settingsFragment, 6));
                return;
            }
            case 2: {
                SettingsFragment settingsFragment = this.fragment;
                settingsFragment.getMainActivity().runOnUiThread(new SettingsActionRunnable(settingsFragment, 7));
                return;
            }
            // Kinds 3 and 4 do the same thing: both register the push service with the application
            // and the SDK.
            case 3: {
                SettingsFragment settingsFragment = this.fragment;
                PushService.Companion.getInstance(settingsFragment.getTroikaApplication()).register(settingsFragment.getTroikaApplication(), settingsFragment.getTroikaSDK());
                return;
            }
            case 4: {
                SettingsFragment settingsFragment = this.fragment;
                PushService.Companion.getInstance(settingsFragment.getTroikaApplication()).register(settingsFragment.getTroikaApplication(), settingsFragment.getTroikaSDK());
                return;
            }
            case 5: {
                SettingsFragment settingsFragment = this.fragment;
                // Resets the stored last sync date to 0L and passes kind 8 as the runnable that
                // savePreference receives.
                settingsFragment.getTroikaSDK().savePreference(PreferenceHelper.PreferencesKeys.INSTANCE.getLastSyncDateKey(), 0L, new SettingsActionRunnable(settingsFragment, 8));
                return;
            }
            case 6:
                this.fragment.loadAdminParams();
                return;
            case 7: {
                SettingsFragment settingsFragment = this.fragment;
                // Checked on the UI thread because the fragment can be detached by the time this
                // step runs; requireContext would otherwise throw IllegalStateException.
                if (settingsFragment.isAdded()) {
                    // The card data and the tickets are cleared, then admin params are reloaded.
                    settingsFragment.getTroikaSDK().getSalePoint().reset();
                    settingsFragment.getTroikaSDK().clearTickets();
                    settingsFragment.loadAdminParams();
                    settingsFragment.getMainActivity().refreshUi();
                    Toast.makeText(settingsFragment.requireContext(), settingsFragment.getRemoteConfigText("settings_cleared", false), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 8:
                // The step after the preference save is DelayedActionTask(8), passed to
                // runWithProgress together with the progress view and true.
                UtilityCommon.runWithProgress(this.fragment.getMainActivity().getProgressView(), true, new DelayedActionTask(8));
                return;
            case 9: {
                SettingsFragment settingsFragment = this.fragment;
                // runOnUiThread runs kind 10 at once when already on the UI thread and queues it
                // otherwise. It may therefore finish before or after loadSettings.
                settingsFragment.getMainActivity().runOnUiThread(new SettingsActionRunnable(settingsFragment, 10));
                settingsFragment.getTroikaSDK().loadSettings();
                return;
            }
            case 10: {
                SettingsFragment settingsFragment = this.fragment;
                if (settingsFragment.isAdded()) {
                    // The database file is deleted before the card data and the tickets are cleared.
                    UtilityCommon.deletePath(DBHelper.instance.getAppContext().getDatabasePath("troika.db").getPath());
                    settingsFragment.getTroikaSDK().getSalePoint().reset();
                    settingsFragment.getTroikaSDK().clearTickets();
                    settingsFragment.loadParams();
                    settingsFragment.getMainActivity().refreshUi();
                    Toast.makeText(settingsFragment.requireContext(), settingsFragment.getRemoteConfigText("settings_reset", false), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 11: {
                SettingsFragment settingsFragment = this.fragment;
                // Starts the chain 11, 12, 13: this step hands kind 12 to runWithProgress, and
                // kind 12 posts kind 13 to the UI thread.
                UtilityCommon.runWithProgress(settingsFragment.getMainActivity().getProgressView(), true, new SettingsActionRunnable(settingsFragment, 12));
                return;
            }
            case 12: {
                SettingsFragment settingsFragment = this.fragment;
                settingsFragment.getMainActivity().runOnUiThread(new SettingsActionRunnable(settingsFragment, 13));
                return;
            }
            // Reached by kind 13 from kind 12, and by any kind above 13 or below 0. The activity
            // is recreated even when the fragment is detached, while loadParams and the title
            // update only run when it is attached.
            default: {
                SettingsFragment settingsFragment = this.fragment;
                if (settingsFragment.isAdded()) {
                    settingsFragment.loadParams();
                    ActionBar actionBar = settingsFragment.getMainActivity().getSupportActionBar();
                    // getSupportActionBar returns null when the activity has no action bar, and in
                    // that case the title is left unchanged.
                    if (actionBar != null) {
                        actionBar.setTitle(settingsFragment.getString(R.string.settings_title));
                    }
                }
                settingsFragment.getMainActivity().recreate();
                return;
            }
        }
    }
}
