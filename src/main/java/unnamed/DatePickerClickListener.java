/*
 * Click listener bound to a MaterialDatePicker: kind 0 hands the picker and view to the static
 * MaterialDatePicker.j, kind 1 runs the positive-button handler and every other kind the
 * negative-button handler.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int kind;
    public final MaterialDatePicker picker;

    public DatePickerClickListener(MaterialDatePicker materialDatePicker, int n) {
        this.kind = n;
        this.picker = materialDatePicker;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Any kind other than 0 or 1, for example 2, is treated as the negative button.
            default: {
                this.picker.onNegativeButtonClick(view);
                return;
            }
            case 1: {
                this.picker.onPositiveButtonClick(view);
                return;
            }
            case 0: 
        }
        MaterialDatePicker.j(this.picker, view);
    }
}
