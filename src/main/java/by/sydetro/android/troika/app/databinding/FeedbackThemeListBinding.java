package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The list of request themes shown while no theme is chosen.
 */
public final class FeedbackThemeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLabelTheme;

  @NonNull
  public final RecyclerView rvThemes;

  public FeedbackThemeListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLabelTheme,
      @NonNull RecyclerView rvThemes) {
    this.rootView = rootView;
    this.tvLabelTheme = tvLabelTheme;
    this.rvThemes = rvThemes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackThemeListBinding bind(@NonNull View rootView) {
    // The first required child that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.tvLabelTheme;
      TextView tvLabelTheme = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTheme == null) {
        break missingId;
      }

      id = R.id.rvThemes;
      RecyclerView rvThemes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvThemes == null) {
        break missingId;
      }

      return new FeedbackThemeListBinding((LinearLayout) rootView, tvLabelTheme, rvThemes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
