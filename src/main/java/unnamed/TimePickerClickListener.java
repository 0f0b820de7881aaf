/*
 * Routes a click to one of two static MaterialTimePicker handlers. It passes the picker held at
 * construction and the clicked view, with kind 0 picking k and any other value picking l.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class TimePickerClickListener implements View.OnClickListener {
    public final int kind;
    public final MaterialTimePicker picker;

    public TimePickerClickListener(MaterialTimePicker materialTimePicker, int kind) {
        this.kind = kind;
        this.picker = materialTimePicker;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MaterialTimePicker.k(this.picker, view);
                return;
            }
            default: {
                MaterialTimePicker.l(this.picker, view);
                return;
            }
        }
    }
}
