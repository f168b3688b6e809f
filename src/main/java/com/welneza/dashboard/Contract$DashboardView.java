/*
 * Empty interface the dashboard fragment implements as its view contract.
 */
package com.welneza.dashboard;

interface Contract$DashboardView {
}
