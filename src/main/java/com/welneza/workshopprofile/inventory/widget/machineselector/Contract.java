/*
 * Declares the callbacks the presenter drives on the selector screen: delivery of loaded machine
 * data and of search text changes.
 */
package com.welneza.workshopprofile.inventory.widget.machineselector;

import java.util.List;

interface Contract {

    interface View {
        void onDataLoad(List data);

        void onSearchTextChanged(String queryText);

    }

    interface Presenter {

    }
}
