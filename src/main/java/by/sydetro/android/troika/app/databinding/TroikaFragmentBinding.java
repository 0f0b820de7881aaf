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

public final class TroikaFragmentBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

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
     * Inflates detached from parent, then requires fourteen ids in a fixed order. Eight of them
     * are only checked for presence and not stored. The first one missing is reported.
     */
    @NonNull
    public static TroikaFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131558611, parent, false);
        int id = 2131361868;
        if (ViewBindings.a(2131361868, rootView) != null) {
            id = 2131361959;
            if (ViewBindings.a(2131361959, rootView) != null) {
                id = 2131362079;
                // The local is named card_web_view, but it is stored in the webView field.
                WebView card_web_view = (WebView) ViewBindings.a(2131362079, rootView);
                if (card_web_view != null) {
                    id = 2131362227;
                    if (ViewBindings.a(2131362227, rootView) != null) {
                        id = 2131362530;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.a(2131362530, rootView);
                        if (contentLayout != null) {
                            id = 2131362531;
                            Button firstButton = (Button) ViewBindings.a(2131362531, rootView);
                            if (firstButton != null) {
                                id = 2131362532;
                                Button secondButton = (Button) ViewBindings.a(2131362532, rootView);
                                if (secondButton != null) {
                                    id = 2131362535;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.a(2131362535, rootView);
                                    if (progressBar != null) {
                                        // The root cast happens midway through the checks. A root
                                        // that is not a NestedScrollView throws ClassCastException
                                        // only after the views before it were found, and before
                                        // title is checked.
                                        NestedScrollView rootScrollView = (NestedScrollView) rootView;
                                        id = 2131362834;
                                        TextView title = (TextView) ViewBindings.a(2131362834, rootView);
                                        if (title != null) {
                                            id = 2131362835;
                                            if (ViewBindings.a(2131362835, rootView) != null) {
                                                id = 2131362836;
                                                if (ViewBindings.a(2131362836, rootView) != null) {
                                                    id = 2131362845;
                                                    if (ViewBindings.a(2131362845, rootView) != null) {
                                                        id = 2131362851;
                                                        if (ViewBindings.a(2131362851, rootView) != null) {
                                                            id = 2131362852;
                                                            if (ViewBindings.a(2131362852, rootView) != null) {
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
        // id holds the last id assigned, which is the lookup that failed. getResourceName turns it
        // into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
