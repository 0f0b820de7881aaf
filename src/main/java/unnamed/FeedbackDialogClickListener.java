package unnamed;

import android.content.DialogInterface;
import android.view.View;

import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment;

/**
 * Kind 0 dismisses the dialog and may re-enable sending. Kind 1 dismisses and may close the
 * feedback screen. Any other kind dismisses and always closes it.
 */
public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener
{

  public final int kind;


  public final FeedbackNewFragment fragment;
  
  public FeedbackDialogClickListener(FeedbackNewFragment paramFeedbackNewFragment, int paramInt) {
    this.kind = paramInt;this.fragment = paramFeedbackNewFragment;}

@Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
{  FeedbackNewFragment localFeedbackNewFragment = this.fragment;
    switch(kind)
{
        default:
paramDialogInterface.dismiss();
androidx.navigation.fragment.NavHostFragment.findNavController(localFeedbackNewFragment).navigateUp();

return;


        case 1:
                        
paramDialogInterface.dismiss();
                                // Feedback is closed here only while the fragment is still
                                // added.
                                if (localFeedbackNewFragment.isAdded()) {
            androidx.navigation.fragment.NavHostFragment.findNavController(localFeedbackNewFragment).navigateUp();
          }
          return;
        case 0: 
          paramDialogInterface.dismiss();
          if (localFeedbackNewFragment.isAdded()) {
            // The send button is made enabled and clickable again only when the fragment is still
            // added.
            View local2 = localFeedbackNewFragment.getNewBinding().fabSend;
            local2.setEnabled(true);
            local2.setClickable(true);
          }
          return;
 
      }
    
  }
}
