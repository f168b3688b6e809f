// Stand-in for MPAndroidChart's PieData (library not served): one pie data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {
  public PieData(PieDataSet dataSet) {
    super(new ArrayList<>(Collections.singletonList(dataSet)));
  }

  /** The data set, or null after clearValues. */
  public PieDataSet getDataSet() { return dataSets.isEmpty() ? null : dataSets.get(0); }
}
