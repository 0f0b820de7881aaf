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

/**
 * Holds seventeen views, the root plus sixteen found by id in bind. All are non-null once bind
 * returns normally.
 */
public final class TicketRepresentationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton radioButton;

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

    @NonNull
    public final TextView fifthTextView;

    @NonNull
    public final TextView sixthTextView;

    @NonNull
    public final TextView seventhTextView;

    /**
     * Stores references without checks; bind is the path that makes sure they are present and of
     * the right type.
     */
    public TicketRepresentationBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup,
            @NonNull RadioButton radioButton, @NonNull ImageView firstImageView, @NonNull TextView firstTextView,
            @NonNull LinearLayout firstLinearLayout, @NonNull ImageView secondImageView,
            @NonNull LinearLayout secondLinearLayout, @NonNull TextView secondTextView,
            @NonNull RelativeLayout relativeLayout, @NonNull ImageView thirdImageView,
            @NonNull ImageView fourthImageView, @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
            @NonNull TextView fifthTextView, @NonNull TextView sixthTextView, @NonNull TextView seventhTextView) {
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
     * example, if the secondTextView check fails, id is 2131362795. Only the first missing view is
     * reported; fixing it may expose the next. Each found view is cast to its field type, so a
     * view of another type under one of these ids throws ClassCastException rather than the
     * NullPointerException below.
     */
    @NonNull
    public static TicketRepresentationBinding bind(@NonNull View rootView) {
        int id = 2131361995;
        RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, 2131361995);
        if (radioGroup != null) {
            id = 2131362780;
            // This id, like 2131362782 and 2131362784, only has to be present; the view found is
            // not kept in any field.
            if (ViewBindings.findChildViewById(rootView, 2131362780) != null) {
                id = 2131362781;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, 2131362781);
                if (radioButton != null) {
                    id = 2131362782;
                    if (ViewBindings.findChildViewById(rootView, 2131362782) != null) {
                        id = 2131362783;
                        ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362783);
                        if (firstImageView != null) {
                            id = 2131362784;
                            if (ViewBindings.findChildViewById(rootView, 2131362784) != null) {
                                id = 2131362790;
                                TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362790);
                                if (firstTextView != null) {
                                    id = 2131362791;
                                    LinearLayout firstLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362791);
                                    if (firstLinearLayout != null) {
                                        id = 2131362792;
                                        ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362792);
                                        if (secondImageView != null) {
                                            id = 2131362794;
                                            LinearLayout secondLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362794);
                                            if (secondLinearLayout != null) {
                                                id = 2131362795;
                                                TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362795);
                                                if (secondTextView != null) {
                                                    // relativeLayout is checked after secondTextView
                                                    // although its id is lower, so failures are reported
                                                    // in this check order, not id order.
                                                    id = 2131362779;
                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131362779);
                                                    if (relativeLayout != null) {
                                                        id = 2131362796;
                                                        ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362796);
                                                        if (thirdImageView != null) {
                                                            id = 2131362831;
                                                            ImageView fourthImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362831);
                                                            if (fourthImageView != null) {
                                                                id = 2131362841;
                                                                TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362841);
                                                                if (thirdTextView != null) {
                                                                    id = 2131362847;
                                                                    TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362847);
                                                                    if (fourthTextView != null) {
                                                                        id = 2131362848;
                                                                        TextView fifthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362848);
                                                                        if (fifthTextView != null) {
                                                                            id = 2131362849;
                                                                            TextView sixthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362849);
                                                                            if (sixthTextView != null) {
                                                                                id = 2131362850;
                                                                                TextView seventhTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362850);
                                                                                if (seventhTextView != null) {
                                                                                    // The root is cast to LinearLayout only after every
                                                                                    // child check passes. A wrong root type therefore
                                                                                    // surfaces as ClassCastException only for layouts
                                                                                    // that hold all the required views.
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
        // Reached when any lookup comes back null. getResourceName turns the id into its resource
        // name for the message, and itself throws Resources.NotFoundException if the id is not a
        // known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
