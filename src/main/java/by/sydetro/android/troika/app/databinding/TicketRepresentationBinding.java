/*
 * Binds the views of a tree that has already been inflated, with a LinearLayout at its root, to
 * typed final fields. The class has no inflate method, so callers inflate the layout themselves
 * and pass the root to bind. bind checks seventeen ids one inside another. Three of them are only
 * tested for presence, and the rest are stored through the constructor. The first failed check
 * ends in a NullPointerException naming that id. getRoot returns the root LinearLayout.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * Fields are final and assigned only by the constructor. Their declaration order matches both the
 * constructor parameters and the lookup order in bind.
 */
public final class TicketRepresentationBinding implements ViewBinding {
    /**
     * The root passed to bind. It is cast to LinearLayout only when the constructor is called,
     * after every lookup has passed.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * First view checked by bind. If it is absent, the exception names R.id.radioGroup before
     * anything else is looked up.
     */
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Found by its own id. bind does not check whether it sits inside radioGroup.
     */
    @NonNull
    public final RadioButton radioButton;

    /**
     * firstImageView to fourthImageView are plain ImageView references. bind sets no image on them
     * and only checks that they are present.
     */
    @NonNull
    public final ImageView firstImageView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final LinearLayout firstLinearLayout;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final LinearLayout secondLinearLayout;

    @NonNull
    public final TextView secondTextView;

    /**
     * The only RelativeLayout field. It is looked up after secondTextView and before the last two
     * image views.
     */
    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ImageView thirdImageView;

    @NonNull
    public final ImageView fourthImageView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView fourthTextView;

    /**
     * thirdTextView to seventhTextView are the last five lookups, in this order. seventhTextView
     * is the final check before the binding is built.
     */
    @NonNull
    public final TextView fifthTextView;

    @NonNull
    public final TextView sixthTextView;

    @NonNull
    public final TextView seventhTextView;

    /**
     * Stores each argument as given, with no checks of its own. The parameter order is positional,
     * and several parameters share a type, such as the five TextViews after fourthImageView.
     * Callers other than bind must keep that order.
     */
    public TicketRepresentationBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup,
            @NonNull RadioButton radioButton, @NonNull ImageView firstImageView, @NonNull TextView firstTextView,
            @NonNull LinearLayout firstLinearLayout, @NonNull ImageView secondImageView,
            @NonNull LinearLayout secondLinearLayout, @NonNull TextView secondTextView,
            @NonNull RelativeLayout relativeLayout, @NonNull ImageView thirdImageView,
            @NonNull ImageView fourthImageView, @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
            @NonNull TextView fifthTextView, @NonNull TextView sixthTextView, @NonNull TextView seventhTextView) {
        // Only references are stored, so changes made through a field act on the views in the
        // passed tree.
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.radioButton = radioButton;
        this.firstImageView = firstImageView;
        this.firstTextView = firstTextView;
        this.firstLinearLayout = firstLinearLayout;
        this.secondImageView = secondImageView;
        this.secondLinearLayout = secondLinearLayout;
        this.secondTextView = secondTextView;
        this.relativeLayout = relativeLayout;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
    }

    /**
     * Checks ids in a fixed order and stops at the first absent one. id is updated just before
     * each lookup, so when a check fails it still holds that id and the exception names it. For
     * example, if the secondTextView check fails, id is R.id.secondTextView. Only the first missing view is
     * reported; fixing it may expose the next. Each found view is cast to its field type, so a
     * view of another type under one of these ids throws ClassCastException rather than the
     * NullPointerException below.
     */
    @NonNull
    public static TicketRepresentationBinding bind(@NonNull View rootView) {
        // id is set before the first lookup, so if radioGroup is absent, the throw at the end
        // names R.id.radioGroup.
        int id = R.id.radioGroup;
        // Unlike SettingsAdminBinding, these lookups use explicit casts and nested ifs instead of
        // a labelled block. Any failed test falls through every closing brace to the throw.
        RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.radioGroup);
        if (radioGroup != null) {
            id = R.id.ticket_representation_view1;
            // This id, like R.id.ticket_representation_view2 and R.id.ticket_representation_view3, only has to be present; the view found is
            // not kept in any field.
            if (ViewBindings.findChildViewById(rootView, R.id.ticket_representation_view1) != null) {
                // Reached only after radioGroup and ticket_representation_view1 have been found. A
                // failure here leaves id as R.id.radioButton.
                id = R.id.radioButton;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.radioButton);
                if (radioButton != null) {
                    id = R.id.ticket_representation_view2;
                    if (ViewBindings.findChildViewById(rootView, R.id.ticket_representation_view2) != null) {
                        id = R.id.firstImageView;
                        // Each found view is cast to its field type as soon as it is found, before
                        // the next id is tried.
                        ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.firstImageView);
                        if (firstImageView != null) {
                            id = R.id.ticket_representation_view3;
                            if (ViewBindings.findChildViewById(rootView, R.id.ticket_representation_view3) != null) {
                                id = R.id.firstTextView;
                                TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.firstTextView);
                                if (firstTextView != null) {
                                    id = R.id.firstLinearLayout;
                                    // firstLinearLayout and secondLinearLayout are separate
                                    // LinearLayouts from the root, and each is found by its own
                                    // id.
                                    LinearLayout firstLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.firstLinearLayout);
                                    if (firstLinearLayout != null) {
                                        id = R.id.secondImageView;
                                        ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.secondImageView);
                                        if (secondImageView != null) {
                                            id = R.id.secondLinearLayout;
                                            LinearLayout secondLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.secondLinearLayout);
                                            if (secondLinearLayout != null) {
                                                id = R.id.secondTextView;
                                                TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.secondTextView);
                                                if (secondTextView != null) {
                                                    id = R.id.relativeLayout;
                                                    // An absent relativeLayout stops the chain here, and
                                                    // the exception names R.id.relativeLayout even if
                                                    // later ids are also absent.
                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.relativeLayout);
                                                    if (relativeLayout != null) {
                                                        id = R.id.thirdImageView;
                                                        ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thirdImageView);
                                                        if (thirdImageView != null) {
                                                            id = R.id.fourthImageView;
                                                            ImageView fourthImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.fourthImageView);
                                                            if (fourthImageView != null) {
                                                                id = R.id.thirdTextView;
                                                                TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.thirdTextView);
                                                                if (thirdTextView != null) {
                                                                    id = R.id.fourthTextView;
                                                                    TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.fourthTextView);
                                                                    if (fourthTextView != null) {
                                                                        id = R.id.fifthTextView;
                                                                        TextView fifthTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.fifthTextView);
                                                                        if (fifthTextView != null) {
                                                                            id = R.id.sixthTextView;
                                                                            TextView sixthTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.sixthTextView);
                                                                            if (sixthTextView != null) {
                                                                                id = R.id.seventhTextView;
                                                                                TextView seventhTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.seventhTextView);
                                                                                // The innermost test. Every earlier id has already
                                                                                // been found by the time this one runs.
                                                                                if (seventhTextView != null) {
                                                                                    // The root cast to LinearLayout happens only at this
                                                                                    // point. A tree whose ids are all present but whose
                                                                                    // root is of another type throws ClassCastException
                                                                                    // here.
                                                                                    return new TicketRepresentationBinding((LinearLayout) rootView,
                                                                                            radioGroup, radioButton,
                                                                                            firstImageView, firstTextView,
                                                                                            firstLinearLayout, secondImageView,
                                                                                            secondLinearLayout, secondTextView,
                                                                                            relativeLayout, thirdImageView,
                                                                                            fourthImageView, thirdTextView,
                                                                                            fourthTextView, fifthTextView,
                                                                                            sixthTextView, seventhTextView);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a test fails. getResourceName turns id into the package:type/entry
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null; it either builds a complete binding or throws this unchecked
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the LinearLayout given to bind, typed as View.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
