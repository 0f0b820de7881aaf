/*
 * Pairs the purse screen's View and Presenter interfaces. The presenter decides what the view
 * shows: tickets, progress, the empty state, messages, errors and update prompts. The view
 * receives its presenter through setPresenter.
 */
package by.sydetro.android.troika.app.troikapurse;

import android.content.Intent;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;

public interface TroikaPurseContract {
	interface View extends BaseView<TroikaPurseContract.Presenter> {
		void showRestoreTicketExists();
		void setPresenter(TroikaPurseContract.Presenter presenter);
		void showTickets();
		void showProgress(boolean show);
		void showMessage(String message, boolean cancelable);
		void showError(Exception e, boolean cancelable);
		void showEmpty();
		void setUpdateRequired(Boolean value);
		void startActivity(Intent intent);
	}

	interface Presenter extends BasePresenter {
		void loadOffer();
		void updateState();

	}
}
