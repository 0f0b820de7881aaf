package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.fragments.TroikaPurseFragment;
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel;
import by.sydetro.android.troika.app.payment.TicketSelectionViewModelSetLastOfferCallback;

/**
 * Kind 0 closes the screen. Kind 1 requests the last offer, then hides the dialog. Kind 2 hides
 * the dialog, then ends the top-up. Any other kind only hides the dialog.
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
	      this.fragment.getMainActivity().navigateBack();
	      return;
	    case 1:
	      {
	        TroikaPurseFragment localFragment = this.fragment;
	        TicketSelectionViewModel model = localFragment.getTicketSelectionViewModel();
	        TicketSelectionViewModelSetLastOfferCallback offerCallback = new TicketSelectionViewModelSetLastOfferCallback(model,
	            localFragment);
	        // The request is started before the dialog is hidden. Its outcome arrives through a
	        // callback bound to both the view model and this fragment.
	        model.getTroikaSDK().requestOffer(offerCallback);
	        localFragment.getMainActivity().dismissAlertDialog();
	        return;
	      }
	    case 2:
	      {
	        TroikaPurseFragment localFragment = this.fragment;
	        // The dialog is hidden first, and only then is the top-up ended.
	        localFragment.getMainActivity().dismissAlertDialog();
	        localFragment.checkTopUpFinished();
	        return;
	      }
	    default:
	      this.fragment.getMainActivity().dismissAlertDialog();
	      return;
	  }
				    }

    }
