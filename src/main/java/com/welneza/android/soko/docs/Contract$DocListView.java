/*
 * Callback through which the document list presenter hands loaded documents to its view.
 */
package com.welneza.android.soko.docs;

import com.welneza.android.core.models.PolicyDoc;

import java.util.List;

interface Contract$DocListView {
    void onDocsLoad(List<PolicyDoc> data);
}
