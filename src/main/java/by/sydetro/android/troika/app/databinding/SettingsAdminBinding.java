package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import by.sydetro.android.troika.app.generic.views.DomenEditText;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds direct references to the views of one settings screen, fixed at construction. Every field
 * is final and public, so callers read views straight off the binding. Nothing in this class looks
 * views up, checks their types or checks that the layout still contains them; that falls to
 * whoever builds the instance.
 */
public final class SettingsAdminBinding implements ViewBinding {
    /**
     * getRoot hands out this object, so the first constructor argument becomes the view a host
     * attaches or displays.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final TextInputEditText firsInputEdit;

    @NonNull
    public final TextInputLayout firstInputLayout;

    /**
     * domenEdit is the only edit typed as DomenEditText; this constructor slot accepts a
     * DomenEditText and nothing looser.
     */
    @NonNull
    public final DomenEditText domenEdit;

    @NonNull
    public final TextInputLayout domenLayout;

    @NonNull
    public final SwitchMaterial firstSwitch;

    @NonNull
    public final TextInputEditText secondInputEdit;

    @NonNull
    public final TextInputLayout secondInputLayout;

    @NonNull
    public final SwitchMaterial secondSwitch;

    @NonNull
    public final SwitchMaterial thirdSwitch;

    @NonNull
    public final TextInputEditText thirdInputEdit;

    @NonNull
    public final TextInputLayout thirdInputLayout;

    @NonNull
    public final SwitchMaterial fourthSwitch;

    @NonNull
    public final SwitchMaterial fifthSwitch;

    @NonNull
    public final MaterialRadioButton firstRadioButton;

    @NonNull
    public final TextInputEditText fourthInputEdit;

    @NonNull
    public final TextInputLayout fourthInputLayout;

    @NonNull
    public final TextInputEditText fifthInputEdit;

    @NonNull
    public final TextInputLayout fifthInputLayout;

    @NonNull
    public final SwitchMaterial sixthSwitch;

    @NonNull
    public final SwitchMaterial sevenhSwitch;

    /**
     * radioGroup is held alongside five MaterialRadioButton fields scattered through the list. The
     * binding records no link between the group and those buttons, so this class does not say
     * which of them sit inside it.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextInputEditText sixthInputEdit;

    @NonNull
    public final TextInputLayout sixthInputLayout;

    @NonNull
    public final TextInputEditText seventhInputEdit;

    @NonNull
    public final TextInputLayout seventhInputLayout;

    @NonNull
    public final TextInputEditText eighthInputEdit;

    @NonNull
    public final TextInputLayout eighthInputLayout;

    @NonNull
    public final TextInputEditText ninthInputEdit;

    @NonNull
    public final TextInputLayout ninthInputLayout;

    @NonNull
    public final SwitchMaterial tenthSwitch;

    @NonNull
    public final SwitchMaterial eleventhSwitch;

    @NonNull
    public final SwitchMaterial twelfthSwitch;

    @NonNull
    public final SwitchMaterial thirteenthSwitch;

    @NonNull
    public final SwitchMaterial fourteenthSwitch;

    @NonNull
    public final TextInputEditText tenthInputEdit;

    @NonNull
    public final TextInputLayout tenthInputLayout;

    @NonNull
    public final SwitchMaterial fifteenthSwitch;

    /**
     * Here two edits come before their two layouts, breaking the edit-then-layout pairing used
     * elsewhere. The constructor follows the same order, so arguments must go edit, edit, layout,
     * layout at this point.
     */
    @NonNull
    public final TextInputEditText eleventhInputEdit;

    @NonNull
    public final TextInputEditText twelfthInputEdit;

    @NonNull
    public final TextInputLayout eleventhInputLayout;

    @NonNull
    public final TextInputLayout twelfthInputLayout;

    @NonNull
    public final SwitchMaterial sixteenthSwitch;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextInputEditText thirteenthInputEdit;

    @NonNull
    public final TextInputLayout thirteenthInputLayout;

    @NonNull
    public final TextInputEditText fourteenthInputEdit;

    @NonNull
    public final TextInputLayout fourteenthInputLayout;

    @NonNull
    public final SwitchMaterial seventeenthSwitch;

    @NonNull
    public final TextInputEditText fifteenthInputEdit;

    @NonNull
    public final TextInputLayout fifteenthInputLayout;

    @NonNull
    public final SwitchMaterial eighteenhSwitch;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputEditText sixteenthInputEdit;

    @NonNull
    public final TextInputLayout sixteenthInputLayout;

    @NonNull
    public final MaterialRadioButton secondRadioButton;

    @NonNull
    public final TextInputEditText seventeenthInputEdit;

    @NonNull
    public final TextInputLayout seventeenthInputLayout;

    @NonNull
    public final TextInputEditText eighteenthInputEdit;

    @NonNull
    public final TextInputLayout eighteenthInputLayout;

    @NonNull
    public final SwitchMaterial nineteenthSwitch;

    @NonNull
    public final SwitchMaterial twentiethSwitch;

    @NonNull
    public final SwitchMaterial twentyFirstSwitch;

    @NonNull
    public final Button button;

    /**
     * This is a separate NestedScrollView from rootView; getRoot never returns it.
     */
    @NonNull
    public final NestedScrollView secondSrollView;

    /**
     * nineteenthInputEdit has no nineteenth layout field, and twentiethInputLayout below has no
     * twentieth edit field. Edits and layouts with these ordinals are not a matching pair. From
     * twentyFirst on they pair again.
     */
    @NonNull
    public final TextInputEditText nineteenthInputEdit;

    /**
     * Six check boxes sit together with no group field; any shared state or exclusivity among them
     * is not kept by this class.
     */
    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    @NonNull
    public final CheckBox thirdCheckBox;

    @NonNull
    public final CheckBox fourthCheckBox;

    @NonNull
    public final CheckBox fifthCheckBox;

    @NonNull
    public final CheckBox sixthCheckBox;

    @NonNull
    public final TextInputLayout twentiethInputLayout;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextInputEditText twentyFirstInputEdit;

    @NonNull
    public final TextInputLayout twentyFirstInputLayout;

    @NonNull
    public final Slider slider;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final MaterialRadioButton thirdRadioButton;

    @NonNull
    public final SwitchMaterial twentySecondSwitch;

    @NonNull
    public final SwitchMaterial twentyThirdSwitch;

    @NonNull
    public final SwitchMaterial twentyFourthSwitch;

    @NonNull
    public final MaterialRadioButton fourthRadioButton;

    @NonNull
    public final SwitchMaterial twentyFifthSwitch;

    @NonNull
    public final TextView fourthTextView;

    @NonNull
    public final TextInputEditText twentySecondInputEdit;

    @NonNull
    public final TextInputLayout twentySecondInputLayout;

    @NonNull
    public final MaterialRadioButton fifthRadioButton;

    @NonNull
    public final TextInputEditText twentyThirdInputEdit;

    @NonNull
    public final TextInputLayout twentyThirdInputLayout;

    @NonNull
    public final TextInputEditText twentyFourthInputEdit;

    @NonNull
    public final TextInputLayout twentyFourthInputLayout;

    @NonNull
    public final TextInputEditText twentyFifthInputEdit;

    @NonNull
    public final TextInputLayout twentyFifthInputLayout;

    @NonNull
    public final TextInputEditText twentySixthInputEdit;

    @NonNull
    public final TextInputLayout twentySixthInputlayout;

    public SettingsAdminBinding(@NonNull NestedScrollView rootView, @NonNull TextInputEditText firsInputEdit,
            @NonNull TextInputLayout firstInputLayout, @NonNull DomenEditText domenEdit,
            @NonNull TextInputLayout domenLayout, @NonNull SwitchMaterial firstSwitch,
            @NonNull TextInputEditText secondInputEdit, @NonNull TextInputLayout secondInputLayout,
            @NonNull SwitchMaterial secondSwitch, @NonNull SwitchMaterial thirdSwitch,
            @NonNull TextInputEditText thirdInputEdit, @NonNull TextInputLayout thirdInputLayout,
            @NonNull SwitchMaterial fourthSwitch, @NonNull SwitchMaterial fifthSwitch,
            @NonNull MaterialRadioButton firstRadioButton, @NonNull TextInputEditText fourthInputEdit,
            @NonNull TextInputLayout fourthInputLayout, @NonNull TextInputEditText fifthInputEdit,
            @NonNull TextInputLayout fifthInputLayout, @NonNull SwitchMaterial sixthSwitch,
            @NonNull SwitchMaterial sevenhSwitch, @NonNull RadioGroup radioGroup,
            @NonNull TextInputEditText sixthInputEdit, @NonNull TextInputLayout sixthInputLayout,
            @NonNull TextInputEditText seventhInputEdit, @NonNull TextInputLayout seventhInputLayout,
            @NonNull TextInputEditText eighthInputEdit, @NonNull TextInputLayout eighthInputLayout,
            @NonNull TextInputEditText ninthInputEdit, @NonNull TextInputLayout ninthInputLayout,
            @NonNull SwitchMaterial tenthSwitch, @NonNull SwitchMaterial eleventhSwitch,
            @NonNull SwitchMaterial twelfthSwitch, @NonNull SwitchMaterial thirteenthSwitch,
            @NonNull SwitchMaterial fourteenthSwitch, @NonNull TextInputEditText tenthInputEdit,
            @NonNull TextInputLayout tenthInputLayout, @NonNull SwitchMaterial fifteenthSwitch,
            @NonNull TextInputEditText eleventhInputEdit, @NonNull TextInputEditText twelfthInputEdit,
            @NonNull TextInputLayout eleventhInputLayout, @NonNull TextInputLayout twelfthInputLayout,
            @NonNull SwitchMaterial sixteenthSwitch, @NonNull TextView firstTextView,
            @NonNull TextView secondTextView, @NonNull TextInputEditText thirteenthInputEdit,
            @NonNull TextInputLayout thirteenthInputLayout, @NonNull TextInputEditText fourteenthInputEdit,
            @NonNull TextInputLayout fourteenthInputLayout, @NonNull SwitchMaterial seventeenthSwitch,
            @NonNull TextInputEditText fifteenthInputEdit, @NonNull TextInputLayout fifteenthInputLayout,
            @NonNull SwitchMaterial eighteenhSwitch, @NonNull ProgressBar progressBar,
            @NonNull TextInputEditText sixteenthInputEdit, @NonNull TextInputLayout sixteenthInputLayout,
            @NonNull MaterialRadioButton secondRadioButton, @NonNull TextInputEditText seventeenthInputEdit,
            @NonNull TextInputLayout seventeenthInputLayout, @NonNull TextInputEditText eighteenthInputEdit,
            @NonNull TextInputLayout eighteenthInputLayout, @NonNull SwitchMaterial nineteenthSwitch,
            @NonNull SwitchMaterial twentiethSwitch, @NonNull SwitchMaterial twentyFirstSwitch,
            @NonNull Button button, @NonNull NestedScrollView secondSrollView,
            @NonNull TextInputEditText nineteenthInputEdit, @NonNull CheckBox firstCheckBox,
            @NonNull CheckBox secondCheckBox, @NonNull CheckBox thirdCheckBox, @NonNull CheckBox fourthCheckBox,
            @NonNull CheckBox fifthCheckBox, @NonNull CheckBox sixthCheckBox,
            @NonNull TextInputLayout twentiethInputLayout, @NonNull TextView thirdTextView,
            @NonNull TextInputEditText twentyFirstInputEdit, @NonNull TextInputLayout twentyFirstInputLayout,
            @NonNull Slider slider, @NonNull LinearLayout linearLayout, @NonNull Spinner spinner,
            @NonNull MaterialRadioButton thirdRadioButton, @NonNull SwitchMaterial twentySecondSwitch,
            @NonNull SwitchMaterial twentyThirdSwitch, @NonNull SwitchMaterial twentyFourthSwitch,
            @NonNull MaterialRadioButton fourthRadioButton, @NonNull SwitchMaterial twentyFifthSwitch,
            @NonNull TextView fourthTextView, @NonNull TextInputEditText twentySecondInputEdit,
            @NonNull TextInputLayout twentySecondInputLayout, @NonNull MaterialRadioButton fifthRadioButton,
            @NonNull TextInputEditText twentyThirdInputEdit, @NonNull TextInputLayout twentyThirdInputLayout,
            @NonNull TextInputEditText twentyFourthInputEdit, @NonNull TextInputLayout twentyFourthInputLayout,
            @NonNull TextInputEditText twentyFifthInputEdit, @NonNull TextInputLayout twentyFifthInputLayout,
            @NonNull TextInputEditText twentySixthInputEdit, @NonNull TextInputLayout twentySixthInputlayout) {
        // These are plain reference stores in parameter order. No validation or listener setup
        // happens, so each view keeps whatever state it had when passed in.
        this.rootView = rootView;
        this.firsInputEdit = firsInputEdit;
        this.firstInputLayout = firstInputLayout;
        this.domenEdit = domenEdit;
        this.domenLayout = domenLayout;
        this.firstSwitch = firstSwitch;
        this.secondInputEdit = secondInputEdit;
        this.secondInputLayout = secondInputLayout;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.thirdInputEdit = thirdInputEdit;
        this.thirdInputLayout = thirdInputLayout;
        this.fourthSwitch = fourthSwitch;
        this.fifthSwitch = fifthSwitch;
        this.firstRadioButton = firstRadioButton;
        this.fourthInputEdit = fourthInputEdit;
        this.fourthInputLayout = fourthInputLayout;
        this.fifthInputEdit = fifthInputEdit;
        this.fifthInputLayout = fifthInputLayout;
        this.sixthSwitch = sixthSwitch;
        this.sevenhSwitch = sevenhSwitch;
        this.radioGroup = radioGroup;
        this.sixthInputEdit = sixthInputEdit;
        this.sixthInputLayout = sixthInputLayout;
        this.seventhInputEdit = seventhInputEdit;
        this.seventhInputLayout = seventhInputLayout;
        this.eighthInputEdit = eighthInputEdit;
        this.eighthInputLayout = eighthInputLayout;
        this.ninthInputEdit = ninthInputEdit;
        this.ninthInputLayout = ninthInputLayout;
        this.tenthSwitch = tenthSwitch;
        this.eleventhSwitch = eleventhSwitch;
        this.twelfthSwitch = twelfthSwitch;
        this.thirteenthSwitch = thirteenthSwitch;
        this.fourteenthSwitch = fourteenthSwitch;
        this.tenthInputEdit = tenthInputEdit;
        this.tenthInputLayout = tenthInputLayout;
        this.fifteenthSwitch = fifteenthSwitch;
        this.eleventhInputEdit = eleventhInputEdit;
        this.twelfthInputEdit = twelfthInputEdit;
        this.eleventhInputLayout = eleventhInputLayout;
        this.twelfthInputLayout = twelfthInputLayout;
        this.sixteenthSwitch = sixteenthSwitch;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirteenthInputEdit = thirteenthInputEdit;
        this.thirteenthInputLayout = thirteenthInputLayout;
        this.fourteenthInputEdit = fourteenthInputEdit;
        this.fourteenthInputLayout = fourteenthInputLayout;
        this.seventeenthSwitch = seventeenthSwitch;
        this.fifteenthInputEdit = fifteenthInputEdit;
        this.fifteenthInputLayout = fifteenthInputLayout;
        this.eighteenhSwitch = eighteenhSwitch;
        this.progressBar = progressBar;
        this.sixteenthInputEdit = sixteenthInputEdit;
        this.sixteenthInputLayout = sixteenthInputLayout;
        this.secondRadioButton = secondRadioButton;
        this.seventeenthInputEdit = seventeenthInputEdit;
        this.seventeenthInputLayout = seventeenthInputLayout;
        this.eighteenthInputEdit = eighteenthInputEdit;
        this.eighteenthInputLayout = eighteenthInputLayout;
        this.nineteenthSwitch = nineteenthSwitch;
        this.twentiethSwitch = twentiethSwitch;
        this.twentyFirstSwitch = twentyFirstSwitch;
        this.button = button;
        this.secondSrollView = secondSrollView;
        this.nineteenthInputEdit = nineteenthInputEdit;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
        this.twentiethInputLayout = twentiethInputLayout;
        this.thirdTextView = thirdTextView;
        this.twentyFirstInputEdit = twentyFirstInputEdit;
        this.twentyFirstInputLayout = twentyFirstInputLayout;
        this.slider = slider;
        this.linearLayout = linearLayout;
        this.spinner = spinner;
        this.thirdRadioButton = thirdRadioButton;
        this.twentySecondSwitch = twentySecondSwitch;
        this.twentyThirdSwitch = twentyThirdSwitch;
        this.twentyFourthSwitch = twentyFourthSwitch;
        this.fourthRadioButton = fourthRadioButton;
        this.twentyFifthSwitch = twentyFifthSwitch;
        this.fourthTextView = fourthTextView;
        this.twentySecondInputEdit = twentySecondInputEdit;
        this.twentySecondInputLayout = twentySecondInputLayout;
        this.fifthRadioButton = fifthRadioButton;
        this.twentyThirdInputEdit = twentyThirdInputEdit;
        this.twentyThirdInputLayout = twentyThirdInputLayout;
        this.twentyFourthInputEdit = twentyFourthInputEdit;
        this.twentyFourthInputLayout = twentyFourthInputLayout;
        this.twentyFifthInputEdit = twentyFifthInputEdit;
        this.twentyFifthInputLayout = twentyFifthInputLayout;
        this.twentySixthInputEdit = twentySixthInputEdit;
        this.twentySixthInputlayout = twentySixthInputlayout;
    }

    /**
     * Returns the same rootView on every call. The return type is View, while the field keeps the
     * NestedScrollView type for callers that need scrolling.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
