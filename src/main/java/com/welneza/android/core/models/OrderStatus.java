/*
 * Describes one step of an order's progress, taking its title, message and status string from
 * three parallel arrays by a single index. The index also serves as the UId and is fixed at
 * construction. Only actionText and the active flag change later, through setters that return this
 * for chaining.
 */
package com.welneza.android.core.models;

public class OrderStatus implements BaseModel {
	private final int orderStatusState;

	@Override
	public int getUId() {
		return orderStatusState;
	}

	@Override
	public void setTimeUpdated(long timeUpdated) {

	}

	private final String statusTitle;
	private final String statusMessage;
	/**
	 * Defaults to an empty string rather than null, so callers can show it without a null check.
	 */
	private String actionText = "";

	public String getStatusTitle() {
		return statusTitle;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getActionText() {
		return actionText;
	}

	public OrderStatus setActionText(String actionText) {
		this.actionText = actionText;
		return this;
	}

	private boolean isActive;

	public boolean isActive() {
		return isActive;
	}

	public OrderStatus setActive(boolean active) {
		isActive = active;
		return this;
	}

	private final String productionStatus;

	public String getProductionStatus() {
		return productionStatus;
	}

	/**
	 * orderStatusState must be a valid index into STATES_TITLE, STATES_MESSAGES and STATES. For
	 * example, 2 gives "Sourcing Completed", "Are all the materials now available?" and
	 * material_sourcing_completed.
	 */
	public OrderStatus(int orderStatusState) {
		this.orderStatusState = orderStatusState;
		this.statusTitle = STATES_TITLE[orderStatusState];
		this.statusMessage = STATES_MESSAGES[orderStatusState];
		this.productionStatus = STATES[orderStatusState];
	}

	public static final String[] STATES_TITLE = {
			"OrderDetails Accepted",
			"Sourcing Started",
			"Sourcing Completed",
			"Production Commenced",
			"Production Ongoing",
			"Production Complete",
			"Request Delivery"
	};
	/**
	 * Entry 4 holds two %s placeholders: String.format with 3 and 10 gives "You have completed
	 * 3/10 items".
	 */
	public static final String[] STATES_MESSAGES = {
			"You accepted this purchase order",
			"Have you started sourcing for materials?",
			"Are all the materials now available?",
			"Have you started production?",
			"You have completed %s/%s items",
			"Production has been completed",
			"Do you want to request a product delivery?"
	};
	public static final String[] STATES = {
			"order_accepted",
			"material_sourcing_started",
			"material_sourcing_completed",
			"production_commenced",
			"production_ongoing",
			"production_completed"
	};

	@Override
	public String toString() {
		// Joins the index and status string, such as "4::production_ongoing".
		return this.getUId() + "::" + this.getProductionStatus();
	}
}
