package com.welneza.android.soko.widget;

import androidx.fragment.app.Fragment;

/**
 * The Performance tutorial page. MainActivity holds one only to hold back its level dialog while
 * the page is visible.
 */
public class AchievementsTutorialPage extends Fragment {
}
