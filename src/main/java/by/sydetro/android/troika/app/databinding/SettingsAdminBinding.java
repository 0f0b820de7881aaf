/*
 * Gives typed, non-null access to the views of the settings_admin layout, so callers never run
 * their own id lookups. Either inflate method inflates R.layout.settings_admin, adds the result to
 * a parent if asked, and hands the root to bind. bind looks up each required id under that root in
 * one fixed order. It stops at the first absent id and throws a NullPointerException naming it;
 * otherwise it passes every found view to the constructor. The resulting object only holds
 * references, and getRoot returns the root NestedScrollView that a caller puts on screen.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

import by.sydetro.android.troika.app.generic.views.DomenEditText;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds one reference per bound view. All fields are final and set only in the constructor, so
 * once bind returns a binding keeps pointing at the same views. Field declarations, constructor
 * parameters and the lookups in bind all follow one order; a new view has to be added at the
 * matching spot in all three.
 */
public final class SettingsAdminBinding implements ViewBinding {
    /**
     * The layout root. bind casts its argument to NestedScrollView only after every child lookup
     * has succeeded, so a root of another type throws ClassCastException at that last step.
     */
    @NonNull
    public final NestedScrollView rootView;

    /**
     * First id checked by bind. If R.id.firsInputEdit is absent, the exception names it before any
     * other id is tried. The field and the id share this spelling.
     */
    @NonNull
    public final TextInputEditText firsInputEdit;

    /**
     * A separate required view from firsInputEdit: bind looks each one up by its own id, so the
     * layout must carry both ids.
     */
    @NonNull
    public final TextInputLayout firstInputLayout;

    /**
     * The only field typed with the app's own DomenEditText. The lookup assigns straight to that
     * type, so a view of another class under R.id.domenEdit fails with ClassCastException instead
     * of the absent-view NullPointerException.
     */
    @NonNull
    public final DomenEditText domenEdit;

    /**
     * Bound right after domenEdit. bind reaches it only once every earlier id has been found.
     */
    @NonNull
    public final TextInputLayout domenLayout;

    /**
     * First SwitchMaterial in the lookup order. Switches are looked up mixed in with the text
     * fields rather than as a block, following the field order here.
     */
    @NonNull
    public final SwitchMaterial firstSwitch;

    @NonNull
    public final TextInputEditText secondInputEdit;

    /**
     * Like every other InputLayout field here, it is looked up by its own id. bind does not check
     * how it relates to any other view in the tree.
     */
    @NonNull
    public final TextInputLayout secondInputLayout;

    @NonNull
    public final SwitchMaterial secondSwitch;

    /**
     * secondSwitch and thirdSwitch are adjacent lookups of the same type. If their arguments were
     * swapped in the constructor call, the code would still compile but bind the wrong views.
     */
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

    /**
     * Looked up by its own id like any other view. bind does not check whether it sits inside
     * radioGroup, which is looked up later.
     */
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

    /**
     * bind uses R.id.sevenhSwitch with this exact spelling, so the id in the layout must match it
     * character for character.
     */
    @NonNull
    public final SwitchMaterial sevenhSwitch;

    /**
     * The only RadioGroup field. The MaterialRadioButton fields are bound one by one through their
     * own ids and are not reached through this group.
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

    /**
     * tenthSwitch to fourteenthSwitch are five SwitchMaterial lookups in a row. This run is easy
     * to misorder in the constructor call because all five share a type.
     */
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
     * eleventhInputEdit and twelfthInputEdit come before eleventhInputLayout and
     * twelfthInputLayout. Most other numbered InputEdit fields are followed directly by the
     * InputLayout of the same number.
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

    /**
     * firstTextView and secondTextView are plain TextView lookups. bind reads nothing from them
     * and only checks that they are present.
     */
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

    /**
     * bind uses R.id.eighteenhSwitch with this same spelling, so the id in the layout must keep
     * it.
     */
    @NonNull
    public final SwitchMaterial eighteenhSwitch;

    /**
     * A required view like the rest. bind neither reads nor changes its visibility or progress.
     */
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

    /**
     * bind attaches no click listener; it only checks that R.id.button is present.
     */
    @NonNull
    public final Button button;

    /**
     * A second NestedScrollView, separate from rootView. bind finds it by R.id.secondSrollView
     * with this exact spelling.
     */
    @NonNull
    public final NestedScrollView secondSrollView;

    /**
     * This class has no nineteenthInputLayout field, so only the edit view is bound for this
     * number.
     */
    @NonNull
    public final TextInputEditText nineteenthInputEdit;

    /**
     * firstCheckBox to sixthCheckBox are six plain CheckBox lookups in a row. Their arguments in
     * the constructor call are positional and share a type, so their order there has to match the
     * fields.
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

    /**
     * This class has no twentiethInputEdit field; only the layout is bound for this number.
     */
    @NonNull
    public final TextInputLayout twentiethInputLayout;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextInputEditText twentyFirstInputEdit;

    @NonNull
    public final TextInputLayout twentyFirstInputLayout;

    /**
     * A Material Slider found by R.id.slider. bind sets no value, range or listener on it.
     */
    @NonNull
    public final Slider slider;

    /**
     * The only LinearLayout field. bind treats it like any other required view.
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Bound as a Spinner only. bind attaches no adapter, so its items have to be supplied by the
     * code that uses the binding.
     */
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

    /**
     * thirdRadioButton, fourthRadioButton and fifthRadioButton are scattered through the lookup
     * order and are not next to radioGroup.
     */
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

    /**
     * Last field and last lookup. The lowercase l in the name also appears in
     * R.id.twentySixthInputlayout, which bind uses.
     */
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
        // Only references are stored, not copies of the views, so a change made through a field,
        // such as setting text, shows up in the inflated tree.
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
     * Returns the same NestedScrollView that bind received, typed as View. Callers that need
     * NestedScrollView methods should use the rootView field.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and without attaching, so no parent layout params are created for
     * the root until some caller adds it to a container.
     */
    @NonNull
    public static SettingsAdminBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, if given, supplies layout params for the inflated root. attachToParent decides
     * whether the root is also added to it. When attachToParent is true, parent must be non-null,
     * because addView is called on it.
     */
    @NonNull
    public static SettingsAdminBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching. That way inflate returns the
        // layout's own root rather than parent, and bind needs that root as its search root.
        View root = inflater.inflate(R.layout.settings_admin, parent, false);
        // The root is added before bind runs. If bind then throws, the root stays in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any settings_admin tree that is already inflated. rootView must be a
     * NestedScrollView that contains every id below. The method never returns null: it builds a
     * new binding or throws.
     */
    @NonNull
    public static SettingsAdminBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the view that is missing.
        int id;
        // Breaking out of this labelled block skips the return and falls through to the throw
        // below. Passing every lookup returns from inside the block, so the code after it runs
        // only on failure.
        missingId: {
            // If this first id is absent, no later id is checked. When several ids are absent,
            // they come to light one per attempt, in this order.
            id = R.id.firsInputEdit;
            TextInputEditText firsInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (firsInputEdit == null) {
                break missingId;
            }

            id = R.id.firstInputLayout;
            TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = R.id.domenEdit;
            // Type inference makes this lookup return DomenEditText. A view of another class under
            // this id throws ClassCastException here and never reaches the null check.
            DomenEditText domenEdit = ViewBindings.findChildViewById(rootView, id);
            if (domenEdit == null) {
                break missingId;
            }

            id = R.id.domenLayout;
            TextInputLayout domenLayout = ViewBindings.findChildViewById(rootView, id);
            if (domenLayout == null) {
                break missingId;
            }

            id = R.id.firstSwitch;
            SwitchMaterial firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break missingId;
            }

            id = R.id.secondInputEdit;
            TextInputEditText secondInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (secondInputEdit == null) {
                break missingId;
            }

            id = R.id.secondInputLayout;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            id = R.id.secondSwitch;
            SwitchMaterial secondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break missingId;
            }

            id = R.id.thirdSwitch;
            SwitchMaterial thirdSwitch = ViewBindings.findChildViewById(rootView, id);
            if (thirdSwitch == null) {
                break missingId;
            }

            id = R.id.thirdInputEdit;
            TextInputEditText thirdInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (thirdInputEdit == null) {
                break missingId;
            }

            id = R.id.thirdInputLayout;
            TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdInputLayout == null) {
                break missingId;
            }

            id = R.id.fourthSwitch;
            SwitchMaterial fourthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fourthSwitch == null) {
                break missingId;
            }

            id = R.id.fifthSwitch;
            SwitchMaterial fifthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fifthSwitch == null) {
                break missingId;
            }

            id = R.id.firstRadioButton;
            // Assigned as MaterialRadioButton. A plain RadioButton under this id would fail the
            // cast rather than the null check.
            MaterialRadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (firstRadioButton == null) {
                break missingId;
            }

            id = R.id.fourthInputEdit;
            TextInputEditText fourthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (fourthInputEdit == null) {
                break missingId;
            }

            id = R.id.fourthInputLayout;
            TextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthInputLayout == null) {
                break missingId;
            }

            id = R.id.fifthInputEdit;
            TextInputEditText fifthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (fifthInputEdit == null) {
                break missingId;
            }

            id = R.id.fifthInputLayout;
            TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (fifthInputLayout == null) {
                break missingId;
            }

            id = R.id.sixthSwitch;
            SwitchMaterial sixthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (sixthSwitch == null) {
                break missingId;
            }

            id = R.id.sevenhSwitch;
            // Uses the R.id.sevenhSwitch spelling. Correcting only the field name would leave this
            // lookup unchanged.
            SwitchMaterial sevenhSwitch = ViewBindings.findChildViewById(rootView, id);
            if (sevenhSwitch == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            // The group is looked up after the first radio button, not before it. Only the id
            // matters here, not where the view sits in the tree.
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.sixthInputEdit;
            TextInputEditText sixthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (sixthInputEdit == null) {
                break missingId;
            }

            id = R.id.sixthInputLayout;
            TextInputLayout sixthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (sixthInputLayout == null) {
                break missingId;
            }

            id = R.id.seventhInputEdit;
            TextInputEditText seventhInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (seventhInputEdit == null) {
                break missingId;
            }

            id = R.id.seventhInputLayout;
            TextInputLayout seventhInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (seventhInputLayout == null) {
                break missingId;
            }

            id = R.id.eighthInputEdit;
            TextInputEditText eighthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (eighthInputEdit == null) {
                break missingId;
            }

            id = R.id.eighthInputLayout;
            TextInputLayout eighthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (eighthInputLayout == null) {
                break missingId;
            }

            id = R.id.ninthInputEdit;
            TextInputEditText ninthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (ninthInputEdit == null) {
                break missingId;
            }

            id = R.id.ninthInputLayout;
            TextInputLayout ninthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (ninthInputLayout == null) {
                break missingId;
            }

            id = R.id.tenthSwitch;
            // Start of five switch lookups in a row, from tenthSwitch to fourteenthSwitch. If
            // fourteenthSwitch is absent, the exception names fourteenthSwitch only after the
            // first four have been found.
            SwitchMaterial tenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tenthSwitch == null) {
                break missingId;
            }

            id = R.id.eleventhSwitch;
            SwitchMaterial eleventhSwitch = ViewBindings.findChildViewById(rootView, id);
            if (eleventhSwitch == null) {
                break missingId;
            }

            id = R.id.twelfthSwitch;
            SwitchMaterial twelfthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twelfthSwitch == null) {
                break missingId;
            }

            id = R.id.thirteenthSwitch;
            SwitchMaterial thirteenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (thirteenthSwitch == null) {
                break missingId;
            }

            id = R.id.fourteenthSwitch;
            SwitchMaterial fourteenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fourteenthSwitch == null) {
                break missingId;
            }

            id = R.id.tenthInputEdit;
            TextInputEditText tenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (tenthInputEdit == null) {
                break missingId;
            }

            id = R.id.tenthInputLayout;
            TextInputLayout tenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (tenthInputLayout == null) {
                break missingId;
            }

            id = R.id.fifteenthSwitch;
            SwitchMaterial fifteenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fifteenthSwitch == null) {
                break missingId;
            }

            id = R.id.eleventhInputEdit;
            TextInputEditText eleventhInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (eleventhInputEdit == null) {
                break missingId;
            }

            id = R.id.twelfthInputEdit;
            // twelfthInputEdit is looked up before eleventhInputLayout, so this order differs from
            // the number order of the names.
            TextInputEditText twelfthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twelfthInputEdit == null) {
                break missingId;
            }

            id = R.id.eleventhInputLayout;
            TextInputLayout eleventhInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (eleventhInputLayout == null) {
                break missingId;
            }

            id = R.id.twelfthInputLayout;
            TextInputLayout twelfthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twelfthInputLayout == null) {
                break missingId;
            }

            id = R.id.sixteenthSwitch;
            SwitchMaterial sixteenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (sixteenthSwitch == null) {
                break missingId;
            }

            id = R.id.firstTextView;
            TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.secondTextView;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.thirteenthInputEdit;
            TextInputEditText thirteenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (thirteenthInputEdit == null) {
                break missingId;
            }

            id = R.id.thirteenthInputLayout;
            TextInputLayout thirteenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirteenthInputLayout == null) {
                break missingId;
            }

            id = R.id.fourteenthInputEdit;
            TextInputEditText fourteenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (fourteenthInputEdit == null) {
                break missingId;
            }

            id = R.id.fourteenthInputLayout;
            TextInputLayout fourteenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourteenthInputLayout == null) {
                break missingId;
            }

            id = R.id.seventeenthSwitch;
            SwitchMaterial seventeenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (seventeenthSwitch == null) {
                break missingId;
            }

            id = R.id.fifteenthInputEdit;
            TextInputEditText fifteenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (fifteenthInputEdit == null) {
                break missingId;
            }

            id = R.id.fifteenthInputLayout;
            TextInputLayout fifteenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (fifteenthInputLayout == null) {
                break missingId;
            }

            id = R.id.eighteenhSwitch;
            // Uses the R.id.eighteenhSwitch spelling, kept the same as the field.
            SwitchMaterial eighteenhSwitch = ViewBindings.findChildViewById(rootView, id);
            if (eighteenhSwitch == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // A required view. If the layout drops it, bind throws even though no other lookup
            // depends on it.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.sixteenthInputEdit;
            TextInputEditText sixteenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (sixteenthInputEdit == null) {
                break missingId;
            }

            id = R.id.sixteenthInputLayout;
            TextInputLayout sixteenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (sixteenthInputLayout == null) {
                break missingId;
            }

            id = R.id.secondRadioButton;
            MaterialRadioButton secondRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (secondRadioButton == null) {
                break missingId;
            }

            id = R.id.seventeenthInputEdit;
            TextInputEditText seventeenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (seventeenthInputEdit == null) {
                break missingId;
            }

            id = R.id.seventeenthInputLayout;
            TextInputLayout seventeenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (seventeenthInputLayout == null) {
                break missingId;
            }

            id = R.id.eighteenthInputEdit;
            TextInputEditText eighteenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (eighteenthInputEdit == null) {
                break missingId;
            }

            id = R.id.eighteenthInputLayout;
            TextInputLayout eighteenthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (eighteenthInputLayout == null) {
                break missingId;
            }

            id = R.id.nineteenthSwitch;
            SwitchMaterial nineteenthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (nineteenthSwitch == null) {
                break missingId;
            }

            id = R.id.twentiethSwitch;
            SwitchMaterial twentiethSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twentiethSwitch == null) {
                break missingId;
            }

            id = R.id.twentyFirstSwitch;
            SwitchMaterial twentyFirstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twentyFirstSwitch == null) {
                break missingId;
            }

            id = R.id.button;
            // Assigned as android.widget.Button. A view under this id that is not a Button throws
            // ClassCastException here.
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.secondSrollView;
            // The lookup gives this id's view, which is kept separate from the root that is cast
            // at the final return.
            NestedScrollView secondSrollView = ViewBindings.findChildViewById(rootView, id);
            if (secondSrollView == null) {
                break missingId;
            }

            id = R.id.nineteenthInputEdit;
            // No InputLayout lookup follows for this number; the next lookups are the six check
            // boxes.
            TextInputEditText nineteenthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (nineteenthInputEdit == null) {
                break missingId;
            }

            id = R.id.firstCheckBox;
            CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (firstCheckBox == null) {
                break missingId;
            }

            id = R.id.secondCheckBox;
            CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (secondCheckBox == null) {
                break missingId;
            }

            id = R.id.thirdCheckBox;
            CheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (thirdCheckBox == null) {
                break missingId;
            }

            id = R.id.fourthCheckBox;
            CheckBox fourthCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (fourthCheckBox == null) {
                break missingId;
            }

            id = R.id.fifthCheckBox;
            CheckBox fifthCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (fifthCheckBox == null) {
                break missingId;
            }

            id = R.id.sixthCheckBox;
            CheckBox sixthCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (sixthCheckBox == null) {
                break missingId;
            }

            id = R.id.twentiethInputLayout;
            // Only the layout is looked up for this number. No twentiethInputEdit id is checked
            // anywhere.
            TextInputLayout twentiethInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twentiethInputLayout == null) {
                break missingId;
            }

            id = R.id.thirdTextView;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = R.id.twentyFirstInputEdit;
            TextInputEditText twentyFirstInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twentyFirstInputEdit == null) {
                break missingId;
            }

            id = R.id.twentyFirstInputLayout;
            TextInputLayout twentyFirstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twentyFirstInputLayout == null) {
                break missingId;
            }

            id = R.id.slider;
            // Must be a com.google.android.material.slider.Slider, because the declared type
            // drives the cast.
            Slider slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.spinner;
            // Must be an android.widget.Spinner or a subclass, or the assignment throws
            // ClassCastException.
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.thirdRadioButton;
            MaterialRadioButton thirdRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdRadioButton == null) {
                break missingId;
            }

            id = R.id.twentySecondSwitch;
            SwitchMaterial twentySecondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twentySecondSwitch == null) {
                break missingId;
            }

            id = R.id.twentyThirdSwitch;
            SwitchMaterial twentyThirdSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twentyThirdSwitch == null) {
                break missingId;
            }

            id = R.id.twentyFourthSwitch;
            SwitchMaterial twentyFourthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twentyFourthSwitch == null) {
                break missingId;
            }

            id = R.id.fourthRadioButton;
            MaterialRadioButton fourthRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthRadioButton == null) {
                break missingId;
            }

            id = R.id.twentyFifthSwitch;
            SwitchMaterial twentyFifthSwitch = ViewBindings.findChildViewById(rootView, id);
            if (twentyFifthSwitch == null) {
                break missingId;
            }

            id = R.id.fourthTextView;
            TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
            if (fourthTextView == null) {
                break missingId;
            }

            id = R.id.twentySecondInputEdit;
            TextInputEditText twentySecondInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twentySecondInputEdit == null) {
                break missingId;
            }

            id = R.id.twentySecondInputLayout;
            TextInputLayout twentySecondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twentySecondInputLayout == null) {
                break missingId;
            }

            id = R.id.fifthRadioButton;
            MaterialRadioButton fifthRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthRadioButton == null) {
                break missingId;
            }

            id = R.id.twentyThirdInputEdit;
            TextInputEditText twentyThirdInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twentyThirdInputEdit == null) {
                break missingId;
            }

            id = R.id.twentyThirdInputLayout;
            TextInputLayout twentyThirdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twentyThirdInputLayout == null) {
                break missingId;
            }

            id = R.id.twentyFourthInputEdit;
            TextInputEditText twentyFourthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twentyFourthInputEdit == null) {
                break missingId;
            }

            id = R.id.twentyFourthInputLayout;
            TextInputLayout twentyFourthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twentyFourthInputLayout == null) {
                break missingId;
            }

            id = R.id.twentyFifthInputEdit;
            TextInputEditText twentyFifthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twentyFifthInputEdit == null) {
                break missingId;
            }

            id = R.id.twentyFifthInputLayout;
            TextInputLayout twentyFifthInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (twentyFifthInputLayout == null) {
                break missingId;
            }

            id = R.id.twentySixthInputEdit;
            TextInputEditText twentySixthInputEdit = ViewBindings.findChildViewById(rootView, id);
            if (twentySixthInputEdit == null) {
                break missingId;
            }

            id = R.id.twentySixthInputlayout;
            // Last lookup. Reaching the next statement means every id in the list was found.
            TextInputLayout twentySixthInputlayout = ViewBindings.findChildViewById(rootView, id);
            if (twentySixthInputlayout == null) {
                break missingId;
            }

            // Arguments are positional and many share a type. Swapping two TextInputEditText or
            // SwitchMaterial arguments still compiles but binds each field to the other's view, so
            // keep this list in field order. The root cast here is the last step and happens only
            // after every lookup has succeeded.
            return new SettingsAdminBinding((NestedScrollView) rootView, firsInputEdit, firstInputLayout, domenEdit, domenLayout, firstSwitch, secondInputEdit, secondInputLayout, secondSwitch, thirdSwitch, thirdInputEdit, thirdInputLayout, fourthSwitch, fifthSwitch, firstRadioButton, fourthInputEdit, fourthInputLayout, fifthInputEdit, fifthInputLayout, sixthSwitch, sevenhSwitch, radioGroup, sixthInputEdit, sixthInputLayout, seventhInputEdit, seventhInputLayout, eighthInputEdit, eighthInputLayout, ninthInputEdit, ninthInputLayout, tenthSwitch, eleventhSwitch, twelfthSwitch, thirteenthSwitch, fourteenthSwitch, tenthInputEdit, tenthInputLayout, fifteenthSwitch, eleventhInputEdit, twelfthInputEdit, eleventhInputLayout, twelfthInputLayout, sixteenthSwitch, firstTextView, secondTextView, thirteenthInputEdit, thirteenthInputLayout, fourteenthInputEdit, fourteenthInputLayout, seventeenthSwitch, fifteenthInputEdit, fifteenthInputLayout, eighteenhSwitch, progressBar, sixteenthInputEdit, sixteenthInputLayout, secondRadioButton, seventeenthInputEdit, seventeenthInputLayout, eighteenthInputEdit, eighteenthInputLayout, nineteenthSwitch, twentiethSwitch, twentyFirstSwitch, button, secondSrollView, nineteenthInputEdit, firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox, fifthCheckBox, sixthCheckBox, twentiethInputLayout, thirdTextView, twentyFirstInputEdit, twentyFirstInputLayout, slider, linearLayout, spinner, thirdRadioButton, twentySecondSwitch, twentyThirdSwitch, twentyFourthSwitch, fourthRadioButton, twentyFifthSwitch, fourthTextView, twentySecondInputEdit, twentySecondInputLayout, fifthRadioButton, twentyThirdInputEdit, twentyThirdInputLayout, twentyFourthInputEdit, twentyFourthInputLayout, twentyFifthInputEdit, twentyFifthInputLayout, twentySixthInputEdit, twentySixthInputlayout);
        }
        // Reached only through a break, so id holds the absent id. getResourceName turns it into
        // the package:type/entry form; if the slider lookup fails, for example, the text ends in
        // id/slider.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as an unchecked NullPointerException rather than a null result, so
        // callers of bind and of both inflate methods never get a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
