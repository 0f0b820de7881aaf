/*
 * Backs a checklist in an offer dialog. Each element of the settings JSON array becomes a row
 * whose checkbox state is stored in DBHelper.preferences under the element's "setting_name", and
 * whose text comes from its "setting_value". Binding a row and toggling its box both end in
 * updateEnabledState, which recounts the stored flags and enables the dialog's button once enough
 * are set. The preferences are the shared state, so a row redrawn later shows whatever was last
 * saved for its name.
 */
package by.sydetro.android.troika.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.databinding.DialogOfferBinding;
import by.sydetro.android.troika.app.databinding.DialogOfferItemBinding;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.MainViewHolder> {

    public final DialogOfferBinding binding;
    public final Context context;
    public final TroikaSDK troikaSDK;
    public JSONArray settings;

    public CheckListAdapter(Context context, TroikaSDK troikaSDK,
                            DialogOfferBinding binding, JSONArray settings) {
        super();
        this.settings = settings;
        this.context = context;
        this.binding = binding;
        this.troikaSDK = troikaSDK;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(DialogOfferItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return settings.length();
    }

    /**
     * Skips the "disable" and "fps_disable" rows, counts the remaining stored true flags, and
     * compares that count with one less than the full array length. Example: with four settings,
     * one of them named "disable", the button turns on only when all three others are checked (3
     * >= 4 - 1).
     */
    public void updateEnabledState() {
        int selectedCount = 0;
        for (int i = 0; i < settings.length(); ++i) {
            String settingName = settings.optJSONObject(i).optString("setting_name");
            if(settingName.equals("disable") || settingName.equals("fps_disable"))
                continue;

            Boolean selected = (Boolean) DBHelper.preferences.get(settingName, false);
            if (selected) {
                ++selectedCount;
            }
        }
        binding.button.setEnabled(selectedCount >= settings.length() - 1);
        binding.button.setClickable(selectedCount >= settings.length() - 1);
    }

    public final void onSettingChecked(int pos, CompoundButton buttonView, boolean checked) {
        DBHelper.preferences.edit().putBoolean(settings.optJSONObject(pos).optString("setting_name"), checked).apply();
        updateEnabledState();
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        JSONObject setting = settings.optJSONObject(position);
        // The old listener is removed before setChecked so that setting the box for a recycled row
        // does not fire the previous row's listener and write this value into that row's
        // preference.
        MainViewHolder.getBinding(holder).checkBox.setOnCheckedChangeListener(null);
        MainViewHolder.getBinding(holder).checkBox.setChecked(
                (Boolean) DBHelper.preferences.get(setting.optString("setting_name"), false));
        by.sydetro.android.troika.troikasdk.utils.Utility.setText(troikaSDK, MainViewHolder.getBinding(holder).text, null, Utility.applyAttributes(context,
                setting.optString("setting_value"), R.attr.urlImage, R.attr.urlIcon), null, "");
        updateEnabledState();
        // The lambda captures the position at bind time; a toggle saves the new state for that
        // position and re-runs the button check.
        MainViewHolder.getBinding(holder).checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSettingChecked(position, buttonView, isChecked);
        });
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {

        public final DialogOfferItemBinding binding;

        public MainViewHolder(DialogOfferItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static DialogOfferItemBinding getBinding(MainViewHolder holder) {
            return holder.binding;
        }

    }

}
