package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.fragments.TroikaPurseFragment;
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel;
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel$setLastOffer$callback$1;

/**
 * Kind 0 closes the screen. Kind 1 requests the last offer, then hides the dialog. Kind 2 hides
 * the dialog, then retries. Any other kind only hides the dialog.
 */
public final class TroikaPurseClickListener implements View.OnClickListener
{

  public final int kind;


  public final TroikaPurseFragment fragment;
  
  public TroikaPurseClickListener(TroikaPurseFragment paramTroikaPurseFragment, int paramInt) {
	  

		  this.kind = paramInt; this.fragment = paramTroikaPurseFragment;
	  }



@Override
public final void onClick(View paramView)
{
	  switch (this.kind) {
	    case 0:
	      this.fragment.closeScreen();
	      return;
	    case 1:
	      {
	        TroikaPurseFragment localFragment = this.fragment;
	        TicketSelectionViewModel model = localFragment.getTicketSelectionViewModel();
	        TicketSelectionViewModel$setLastOffer$callback$1 offerCallback = new TicketSelectionViewModel$setLastOffer$callback$1(model,
	            localFragment);
	        // The request is started before the dialog is hidden. Its outcome arrives through a
	        // callback bound to both the view model and this fragment.
	        model.troikaSdk.setLastOffer(offerCallback);
	        localFragment.getHostActivity().hideDialog();
	        return;
	      }
	    case 2:
	      {
	        TroikaPurseFragment localFragment = this.fragment;
	        // The dialog is hidden first, and only then does retry run.
	        localFragment.getHostActivity().hideDialog();
	        localFragment.retry();
	        return;
	      }
	    default:
	      this.fragment.getHostActivity().hideDialog();
	      return;
	  }
				    }

    }
