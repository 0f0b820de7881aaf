/*
 * Handles a dialog button for the feedback screen. Each kind dismisses the dialog first, then
 * either leaves the screen or re-enables the send button.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener
{

  public final int kind;


  public final FeedbackNewFragment fragment;
  
  public FeedbackDialogClickListener(FeedbackNewFragment fragment, int kind) {
    this.kind = kind;this.fragment = fragment;}

@Override
    public final void onClick(DialogInterface dialog, int which)
{  FeedbackNewFragment feedbackFragment = this.fragment;
    switch(kind)
{
        // Any kind other than 0 or 1 navigates up without an isAdded check. It therefore expects
        // the fragment to still be attached to its navigation host.
        default:
dialog.dismiss();
androidx.navigation.fragment.NavHostFragment.findNavController(feedbackFragment).navigateUp();

return;


        case 1:
                        
dialog.dismiss();
                                // Feedback is closed here only while the fragment is still
                                // added.
                                if (feedbackFragment.isAdded()) {
            androidx.navigation.fragment.NavHostFragment.findNavController(feedbackFragment).navigateUp();
          }
          return;
        case 0: 
          // Dismissal comes before the isAdded check, so the dialog closes even when the fragment
          // is no longer added.
          dialog.dismiss();
          if (feedbackFragment.isAdded()) {
            // The send button is made enabled and clickable again only when the fragment is still
            // added.
            View sendButton = feedbackFragment.getNewBinding().fabSend;
            sendButton.setEnabled(true);
            sendButton.setClickable(true);
          }
          return;
 
      }
    
  }
}
