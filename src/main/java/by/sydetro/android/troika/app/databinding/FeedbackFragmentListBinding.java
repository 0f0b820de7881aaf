package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The support request list: hint, list (in a frame that a layout variant may leave out), empty state and the new-request button.
 */
public final class FeedbackFragmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintText;

  @Nullable
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Button createButton;

  public FeedbackFragmentListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hintText,
      @Nullable FrameLayout frameLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull ImageView emptyIcon,
      @NonNull TextView emptyText,
      @NonNull Button createButton) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.createButton = createButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentListBinding bind(@NonNull View rootView) {
    // The first required child that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.hintText;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.frameLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.createButton;
      Button createButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      return new FeedbackFragmentListBinding((LinearLayout) rootView, hintText, frameLayout, recyclerView, emptyIcon, emptyText, createButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
