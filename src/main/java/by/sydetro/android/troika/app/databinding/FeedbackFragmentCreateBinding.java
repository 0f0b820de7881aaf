package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The new-request screen: theme chooser and the request form.
 */
public final class FeedbackFragmentCreateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout tvTheme;

  @NonNull
  public final FeedbackThemeListBinding viewFeedbackTheme;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FeedbackFragmentNewBinding viewGroup4;

  public FeedbackFragmentCreateBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout tvTheme,
      @NonNull FeedbackThemeListBinding viewFeedbackTheme,
      @NonNull ProgressBar progressBar,
      @NonNull FeedbackFragmentNewBinding viewGroup4) {
    this.rootView = rootView;
    this.tvTheme = tvTheme;
    this.viewFeedbackTheme = viewFeedbackTheme;
    this.progressBar = progressBar;
    this.viewGroup4 = viewGroup4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFragmentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_fragment_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentCreateBinding bind(@NonNull View rootView) {
    // The first required child that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.tvTheme;
      LinearLayout tvTheme = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      id = R.id.viewFeedbackTheme;
      View viewFeedbackTheme_ = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedbackTheme_ == null) {
        break missingId;
      }
      FeedbackThemeListBinding viewFeedbackTheme = FeedbackThemeListBinding.bind(viewFeedbackTheme_);

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewGroup4;
      View viewGroup4_ = ViewBindings.findChildViewById(rootView, id);
      if (viewGroup4_ == null) {
        break missingId;
      }
      FeedbackFragmentNewBinding viewGroup4 = FeedbackFragmentNewBinding.bind(viewGroup4_);

      return new FeedbackFragmentCreateBinding((ScrollView) rootView, tvTheme, viewFeedbackTheme, progressBar, viewGroup4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
