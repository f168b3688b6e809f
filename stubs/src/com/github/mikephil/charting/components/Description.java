// Stand-in for MPAndroidChart's Description (library not served): the stand-in charts draw no
// description text; only its enabled flag is set by the app.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
