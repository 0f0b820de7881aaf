/*
 * Inflates R.layout.troika_fragment and binds six of its views, plus its root, to typed final
 * fields. inflate checks thirteen ids one inside another. Seven of them, troika_fragment_view1 to
 * troika_fragment_view8 except the web view, are only tested for presence and not stored. The
 * first failed check ends in a NullPointerException naming that id. The class has no separate bind
 * method, so inflating and binding always happen together.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * Fields are final and set only by the constructor. webView is filled from the view with id
 * card_web_view, so its field name and its id differ.
 */
public final class TroikaFragmentBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    /**
     * Taken from R.id.card_web_view, not from an id named webView. Renaming the field leaves the
     * lookup unchanged.
     */
    @NonNull
    public final WebView webView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView title;

    public TroikaFragmentBinding(@NonNull NestedScrollView rootView, @NonNull WebView webView,
            @NonNull LinearLayout contentLayout, @NonNull Button firstButton, @NonNull Button secondButton,
            @NonNull ProgressBar progressBar, @NonNull TextView title) {
        this.rootView = rootView;
        this.webView = webView;
        this.contentLayout = contentLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.progressBar = progressBar;
        this.title = title;
    }

    /**
     * parent only supplies layout params; the root is never added to it, so the caller attaches
     * getRoot where it is needed.
     */
    @NonNull
    public static TroikaFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.troika_fragment, parent, false);
        // id starts at the first required id, so if troika_fragment_view1 is absent, the exception
        // names it.
        int id = R.id.troika_fragment_view1;
        if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view1) != null) {
            id = R.id.troika_fragment_view2;
            if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view2) != null) {
                id = R.id.card_web_view;
                // Cast to WebView as soon as it is found. A view of another type under
                // card_web_view throws ClassCastException here.
                WebView card_web_view = (WebView) ViewBindings.findChildViewById(rootView, R.id.card_web_view);
                if (card_web_view != null) {
                    id = R.id.troika_fragment_view3;
                    if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view3) != null) {
                        id = R.id.contentLayout;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contentLayout);
                        if (contentLayout != null) {
                            id = R.id.firstButton;
                            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, R.id.firstButton);
                            if (firstButton != null) {
                                id = R.id.secondButton;
                                Button secondButton = (Button) ViewBindings.findChildViewById(rootView, R.id.secondButton);
                                if (secondButton != null) {
                                    id = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                    if (progressBar != null) {
                                        // The root is cast here, before title and
                                        // troika_fragment_view4 to troika_fragment_view8 are
                                        // checked. A root that is not a NestedScrollView throws
                                        // ClassCastException before any of those ids could be
                                        // reported as absent.
                                        NestedScrollView rootScrollView = (NestedScrollView) rootView;
                                        id = R.id.title;
                                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                        if (title != null) {
                                            // troika_fragment_view4 to troika_fragment_view8 only
                                            // have to be present; the views found are dropped.
                                            id = R.id.troika_fragment_view4;
                                            if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view4) != null) {
                                                id = R.id.troika_fragment_view5;
                                                if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view5) != null) {
                                                    id = R.id.troika_fragment_view6;
                                                    if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view6) != null) {
                                                        id = R.id.troika_fragment_view7;
                                                        if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view7) != null) {
                                                            id = R.id.troika_fragment_view8;
                                                            if (ViewBindings.findChildViewById(rootView, R.id.troika_fragment_view8) != null) {
                                                                // Constructor arguments are positional, and the two
                                                                // Buttons share a type, so swapping firstButton and
                                                                // secondButton here would still compile but bind
                                                                // each field to the other's view.
                                                                return new TroikaFragmentBinding(rootScrollView, card_web_view, contentLayout, firstButton, secondButton, progressBar, title);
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
        // Reached only when a test fails. id holds the last id that was tried, which
        // getResourceName turns into the package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
