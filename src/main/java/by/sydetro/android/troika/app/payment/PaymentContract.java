package by.sydetro.android.troika.app.payment;

import android.content.Intent;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;
import by.sydetro.android.troika.app.data.TicketAvailableService;

import java.util.ArrayList;

/**
 * полный набор методов работы для фрагмента оплаты
 */
public interface PaymentContract {

    interface View extends BaseView<Presenter> {

        /**
         * Ticket code the top-up targets; the presenter passes it to the ticket filter on every
         * load.
         */
        int getTicketCode();

        /**
         * Lets the presenter open other screens, such as the offer screen, through the view.
         */
        void startActivityFromIntent(Intent intent);

        /**
         * отображение или скрывать процесс получения данных
         * @param active - отображение (true) или скрытие (false)
         */
        void setLoading(boolean active);

        /**
         * Отображает сообщение
         * @param message сообщение
         */
        void showMessage(String message, boolean showCallCenter);

        /**
         * Отображает список билетов
         * @param ticketsList - массив билетов для обработки
         */
        void showTickets(ArrayList ticketsList);

        // Отображает сообщение о том, что билет уже существует
        void showTicketExists();

        /**
         * Отображает значение ошибки для пользователя
         * @param e - исключение
         */
        void showError(Exception e, boolean showCallCenter);

        // предлагает повторить запрос
        void showRetry();

        /**
         * The presenter passes false on the first update exception, and the activity passes true
         * after a cancelled or failed in-app update.
         */
        void setUpdateRequired(Boolean updateRequested);
    }

    /**
     * PaymentPresenter clamps positions past the end to the last ticket and returns an
     * unavailable-service entry when the list is empty.
     */
    interface Presenter extends BasePresenter {

        // Загружает оферту из SDK
        void loadOffers();

        // Загружает все билеты из SDK
        void loadTickets();

        /**
         * получает тип билета SDK
         * @param position - позиция в списке
         * @return - тип билета SDK по позиции в списке
         */
        TicketAvailableService getTicketService(int position);
    }
}
