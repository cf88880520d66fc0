/*
 * Callback contract receiving a single ticket response.
 */
package app.ui.view;

import com.calvolio.corelib.entity.ticket.TicketRsp;

public interface TicketView extends base.BaseView {
    void showTicket(TicketRsp data);
}
