package com.welneza.android.soko.achievements;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.Workshop;

import java.util.ArrayList;
import java.util.List;

//this contract involves only the views for the loyalty fragment
interface AchievementsPageContract {

  /**
   * Callbacks from the presenter to the achievements screen. The index given to showProgress and
   * onError is the presenter's own page index, which need not match the pager position.
   * onLevelAdvance and onAwardedCerts only hand over data; showing it is left to the view.
   */
  interface AchievementsView {

    //shows the progress see presenter
    void showProgress(boolean isShow, int index);

    //displays tje error. if by some small chance the index is not correct
    //the view should ignore unknwon index
    void onError(String msg, int index);

    //show the loaded worshop profile info
    void onWorkshopLoad(Workshop workshop);

    //set lods of certifications
    void onCertificationsLoad(SimpleArrayMap<String, ArrayList<Certification>> certifications);

    //set ;pads of levels
    void onLevelsLoad(ArrayList<Level> levels);

    //call on current level load
    void onCurrentLevelLoad(Level level);

    //set loadof ratings
    void onRatingsLoad(List<AchievementsPresenter.WorkshopRatingExtra>  ratings);

    //show recommended certificates when user clicks advancenet if for any reason
    //the user didnt achieve full advancement.
    void showRecommendations(ArrayList<Certification> recomemnded);

    //when the level was advanced, hold on to this level ans then later at the
    //time app calls, fire up dialog
    void onLevelAdvance(Level level);
    //store ons awaard certificates as well
    void onAwardedCerts(ArrayList<Certification> recomemnded);

  }
}
