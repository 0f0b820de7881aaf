package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The chat of one support request: messages, attachment row and message input.
 */
public final class FeedbackFragmentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBarSendMessage;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final ImageButton selectImage;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final EditText enterHere;

  @NonNull
  public final ImageButton sendMessage;

  public FeedbackFragmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar progressBarSendMessage,
      @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout attachmentContainer,
      @NonNull ImageButton selectImage,
      @NonNull TextView fileName,
      @NonNull LinearLayout inputContainer,
      @NonNull EditText enterHere,
      @NonNull ImageButton sendMessage) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBarSendMessage = progressBarSendMessage;
    this.layoutBottom = layoutBottom;
    this.attachmentContainer = attachmentContainer;
    this.selectImage = selectImage;
    this.fileName = fileName;
    this.inputContainer = inputContainer;
    this.enterHere = enterHere;
    this.sendMessage = sendMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentDetailBinding bind(@NonNull View rootView) {
    // The first required child that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressBarSendMessage;
      ProgressBar progressBarSendMessage = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarSendMessage == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.selectImage;
      ImageButton selectImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.enterHere;
      EditText enterHere = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (enterHere == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      ImageButton sendMessage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      return new FeedbackFragmentDetailBinding((LinearLayout) rootView, recyclerView, progressBarSendMessage, layoutBottom, attachmentContainer, selectImage, fileName, inputContainer, enterHere, sendMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
