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
        if (ViewBindings.findChildViewById(rootView, 2131361868) != null) {
            id = 2131361959;
            if (ViewBindings.findChildViewById(rootView, 2131361959) != null) {
                id = 2131362079;
                // The local is named card_web_view, but it is stored in the webView field.
                WebView card_web_view = (WebView) ViewBindings.findChildViewById(rootView, 2131362079);
                if (card_web_view != null) {
                    id = 2131362227;
                    if (ViewBindings.findChildViewById(rootView, 2131362227) != null) {
                        id = 2131362530;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362530);
                        if (contentLayout != null) {
                            id = 2131362531;
                            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, 2131362531);
                            if (firstButton != null) {
                                id = 2131362532;
                                Button secondButton = (Button) ViewBindings.findChildViewById(rootView, 2131362532);
                                if (secondButton != null) {
                                    id = 2131362535;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362535);
                                    if (progressBar != null) {
                                        // The root cast happens midway through the checks. A root
                                        // that is not a NestedScrollView throws ClassCastException
                                        // only after the views before it were found, and before
                                        // title is checked.
                                        NestedScrollView rootScrollView = (NestedScrollView) rootView;
                                        id = 2131362834;
                                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131362834);
                                        if (title != null) {
                                            id = 2131362835;
                                            if (ViewBindings.findChildViewById(rootView, 2131362835) != null) {
                                                id = 2131362836;
                                                if (ViewBindings.findChildViewById(rootView, 2131362836) != null) {
                                                    id = 2131362845;
                                                    if (ViewBindings.findChildViewById(rootView, 2131362845) != null) {
                                                        id = 2131362851;
                                                        if (ViewBindings.findChildViewById(rootView, 2131362851) != null) {
                                                            id = 2131362852;
                                                            if (ViewBindings.findChildViewById(rootView, 2131362852) != null) {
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
