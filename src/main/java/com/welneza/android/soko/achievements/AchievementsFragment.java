/*
 * Hosts a three-tab pager of levels, certificates and ratings, and acts as the view for
 * AchievementsPresenter. The presenter's callbacks fill the per-tab pager views, while tab
 * changes, refreshes and dialog dismissals ask the presenter for more data or fire queued dialogs.
 * Each tab's help dialog is shown automatically until a dismissal records a preference flag. After
 * that, messages held in the fragment arguments or in fields (awarded certificates,
 * recommendations, a level advancement) are shown only when the matching tab is current. A single
 * Handler delays most dialogs and is cleared in onDestroyView, and the presenter is subscribed in
 * onResume and unsubscribed in onPause.
 */
package com.welneza.android.soko.achievements;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.api.datamanager.AchievementsDataManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.Certificate;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.certification.CertificateAdapter;
import com.welneza.android.soko.achievements.certification.CertificationPagerView;
import com.welneza.android.soko.achievements.level.LevelPagerView;
import com.welneza.android.soko.achievements.rating.RatingAdapter;
import com.welneza.android.soko.achievements.rating.RatingPagerView;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.android.soko.main.activity.MainActivityView;
import com.welneza.android.soko.main.artisanprofile.BadgeAdapter;
import com.welneza.android.soko.widget.BadgeView;
import com.welneza.android.soko.widget.HelpDialog;
import com.welneza.android.soko.widget.MultiBadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pager adapter's GetView to wire each tab's page, plus the click, refresh,
 * page-change and dialog-dismiss callbacks that release the queued dialogs.
 */
public class AchievementsFragment extends Fragment implements AchievementsPagerAdapter.GetView,
    CertificateAdapter.OnCertificationClickListener, RatingAdapter.RatingClickListener,
    AchievementsPageContract.AchievementsView, SwipeRefreshLayout.OnRefreshListener,
    ViewPager.OnPageChangeListener, DialogDismiss {

  @BindView(R.id.tabLayout) TabLayout tabLayout;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.pager) ViewPager pager;

  private AchievementsPagerAdapter adapter;

  /**
   * Page controllers for tabs 0, 1 and 2; they are created in onViewCreated and bound to their
   * views later in getView.
   */
  private LevelPagerView levelPagerView;
  private CertificationPagerView certificationPagerView;

  private RatingPagerView ratingPagerView;
  private AchievementsPresenter presenter;
  private HelpDialog helpDialog;

  //for showing help dialogs after a short delay
  private Handler handler;
  /**
   * Last workshop handed over by the presenter through onWorkshopLoad.
   */
  private Workshop workshop = null;

  private final String TAG = AchievementsFragment.class.getSimpleName();

  /**
   * Bundle key for hasShownRecommendation, so a recommendations dialog that was already shown is
   * not shown again after recreation.
   */
  private final String HAS_SEEN_RECOMMEND_KEY = "has_seen_recomenddd";

  private final String RATINGS_MSG = "ratings_msg";
  /**
   * Set once a recommendations dialog is shown; the level card click resets it so the next
   * presenter answer can show again.
   */
  private boolean hasShownRecommendation = false;
  private int pageExtraRandom = -1;

  //dialog to recommend certificates to user when they click levels advancement
  private MultiBadgeView recommendationsDialog = null;
  /**
   * Ratings text waiting for the ratings tab; a non-empty value means a message is pending, and
   * showRatingsQueuedMsgs clears it once its dialog is scheduled.
   */
  private String ratingsMessage = "";

  /**
   * Kept so a level that arrives before page 0's view exists can still be applied in getView, and
   * saved under "current_level" across recreation.
   */
  private Level currentLevel = null;
  /**
   * Level advancement held until showLevelsQueuedMsgs hands it to the activity and clears it.
   */
  private Level advanceLevel = null;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
    setHasOptionsMenu(true);
    SokoAnalytics.getInstance()
        .logPageView(AchievementsFragment.class.getSimpleName(), "");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.frag_list_view_pager, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come first, because every line below that touches toolbar, pager or tabLayout
    // needs the bound views.
    ButterKnife.bind(this, view);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    getActivity().setTitle("Performance");
    levelPagerView = new LevelPagerView();
    certificationPagerView = new CertificationPagerView();

    ratingPagerView = new RatingPagerView();
    // Main-thread handler shared by every delayed dialog and showcase post, so onDestroyView can
    // cancel them all at once.
    handler = new Handler();
    //restore whether the recommendations dialog was already shown
    this.hasShownRecommendation =
        (savedInstanceState != null && savedInstanceState.containsKey(HAS_SEEN_RECOMMEND_KEY)
            && savedInstanceState.getBoolean(HAS_SEEN_RECOMMEND_KEY, false));
    //restore curent level if any
    if (savedInstanceState != null) {
      // Null when nothing was saved; getView skips a null level.
      currentLevel = savedInstanceState.getParcelable("current_level");
    }
    adapter = new AchievementsPagerAdapter(this);
    //select the first page once so its help dialog or queued messages are fired
    onPageSelected(0);
    SokoAnalytics.getInstance()
        .logPageView(AchievementsFragment.class.getSimpleName(), "Levels");
    // The pager views restore their own state from the same bundle that onSaveInstanceState
    // filled.
    levelPagerView.restoreState(savedInstanceState);
    certificationPagerView.restoreState(savedInstanceState);

    // Created before any load or queued-message call that follows; the refresh, retry and page
    // callbacks all rely on it.
    presenter = new AchievementsPresenter(this, AchievementsDataManager.getInstance(),
        UserDataManager.getInstance());
    //only show queued level msgs once the levels help has been seen
    if (PrefUtils.hasSeenLevelHelp(getContext())) showLevelsQueuedMsgs();
    // The adapter is set only after the pager views exist, so getView can wire them as pages are
    // created.
    pager.setAdapter(adapter);
    tabLayout.setupWithViewPager(pager);
    // A limit of 3 keeps all three tabs alive, so their views and loaded data survive switching
    // tabs.
    pager.setOffscreenPageLimit(3);
  }

  @Override public void onResume() {
    super.onResume();
    // Subscribed each time the fragment resumes, paired with unSubscribe in onPause.
    presenter.subscribe(getContext());
    //check for level advancement while the levels help hasnt been seen yet
    if (!PrefUtils.hasSeenLevelHelp(getContext())) presenter.checkIfLevelAdvanced(getContext());
    // The listener is added only while resumed, so page changes never fire dialogs while paused.
    pager.addOnPageChangeListener(this);
  }

  @Override public void onPause() {
    super.onPause();
    pager.removeOnPageChangeListener(this);
    // onResume starts the loads and the level check again.
    presenter.unSubscribe();
  }

  @Override public void onDestroyView() {
    // Cancels pending help, queued-message and showcase posts so none of them runs after the view
    // is gone.
    handler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the recommendation flag, the current level and the level and certification views are
    // saved; the ratings view and the queued fields are not saved here.
    outState.putBoolean(HAS_SEEN_RECOMMEND_KEY, this.hasShownRecommendation);
    outState.putParcelable("current_level", currentLevel);
    certificationPagerView.saveState(outState);
    levelPagerView.saveState(outState);
  }

  /**
   * Position 0 is levels, 1 certificates and 2 ratings; any other position is ignored.
   */
  @Override public void getView(int position, View view) {
    switch (position) {
      case 0:
        levelPagerView.initView(view);
        // Applies a level that loaded before this page view existed.
        if (currentLevel != null) levelPagerView.setWorkshopCurrentLevel(currentLevel);
        levelPagerView.setRefreshListener(this);
        levelPagerView.setCertificationClickListener(this);
        levelPagerView.setRetryListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            AchievementsFragment.this.presenter.loadLevels(AchievementsFragment.this.getContext());
          }
        });
        levelPagerView.setCardClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            AchievementsFragment.this.hasShownRecommendation = false;//show one of recommendations if dialog kicked off
            // The presenter answers through showRecommendations, which the reset flag above lets
            // through.
            AchievementsFragment.this.presenter.getRecommendedCertification(
                AchievementsFragment.this.getContext());
          }
        });
        break;
      case 1:
        certificationPagerView.initView(view);
        certificationPagerView.setRefreshListener(this);
        certificationPagerView.setCertificationClickListener(this);
        certificationPagerView.setRetryListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Retry on the certificates tab reloads only the badges.
            presenter.loadBadges(getContext());
          }
        });
        break;

      case 2:
        // The ratings page gets no refresh or retry listener, and onRefresh has no case for it.
        ratingPagerView.initView(view);
        ratingPagerView.setOnRatingClickListener(this);
        break;
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_loyalty, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_help:
        //only reset the help dislog and show if its the current visible tab
        int current = pager.getCurrentItem();
        // Shows the current tab's help on demand, whether or not it was seen before.
        showHelpDialogs(current, false);
        break;
      case R.id.action_test:
        // Clears all default shared preferences, then starts MainActivity with CLEAR_TOP and
        // NEW_TASK, so activities above an existing MainActivity are finished.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().clear().apply();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
    }
    // Every item, including the two handled here, still falls through to the superclass.
    return super.onOptionsItemSelected(item);
  }

  @Override public void onCertificationClicked(Certification model) {
    //show dilaog for this badge only
    BadgeView bv = new BadgeView();
    // The BadgeView reads the certification from "badge_extra".
    Bundle b = new Bundle();
    b.putParcelable("badge_extra", model);
    bv.setArguments(b);
    bv.show(getActivity().getSupportFragmentManager(), "bdge");

    // log
    SokoAnalytics.getInstance()
        .logContentView(Certificate.class.getSimpleName(),
            "Certificate: " + model.getCertificate().getTitle());
  }

  @Override public void onRefresh() {
    //check the page and call appropriate loadind method;
    int current = pager.getCurrentItem();
    switch (current) {
      case 0:
        presenter.loadLevels(getContext());
        presenter.loadRatings(getContext());
        break;
      case 1:
        presenter.loadBadges(getContext());
        break;
    }
  }

  @Override public void showProgress(boolean show, int page) {
    Log.d(TAG, "showProgress: " + show + "::" + page);
    // Index 0 drives the certification view's progress and 1 the level view's; other indexes are
    // ignored.
    switch (page) {
      case 0:
        certificationPagerView.showProgress(show);
        break;
      case 1:
        levelPagerView.showProgress(show);
        break;
    }
  }

  @Override public void onError(String message, int page) {
    // Uses the same index mapping as showProgress: 0 goes to the certification view, 1 to the
    // level view, and anything else is ignored as the contract asks.
    switch (page) {
      case 0:
        certificationPagerView.showError(message);
        break;
      case 1:
        levelPagerView.showError(message);
        break;
    }
  }

  @Override public void onWorkshopLoad(Workshop workshop) {
    this.workshop = workshop;
  }

  @Override public void onCertificationsLoad(SimpleArrayMap<String, ArrayList<Certification>> data) {

    certificationPagerView.loadData(data);
    showCaseCertificatesViewHolder();
  }

  @Override public void onLevelsLoad(ArrayList<Level> levels) {
    levelPagerView.loadData(levels);
    showCaseLevelsViewHolder();
  }

  @Override public void onCurrentLevelLoad(Level level) {
    // Stored as well as applied, so getView and onSaveInstanceState still have it if the page view
    // is recreated.
    currentLevel = level;
    levelPagerView.setWorkshopCurrentLevel(level);
  }

  @Override public void onRatingsLoad(List<AchievementsPresenter.WorkshopRatingExtra> data) {
    ratingPagerView.loadData(data);
  }

  @Override public void showRecommendations(final ArrayList<Certification> recommended) {

    Log.d(TAG, "showRecommendations: recommended=" + recommended);
    // Returns early while a dialog tagged "manager_tag", the awarded-certificates list from
    // showCertsQueuedMsgs, is visible.
    if (getActivity().getSupportFragmentManager().findFragmentByTag("manager_tag") != null
        && getActivity().getSupportFragmentManager()
        .findFragmentByTag("manager_tag")
        .isVisible()) {
      Log.d(TAG, "showRecommendations: mang null");
      return;
    } else {
      Log.d(TAG, "showRecommendations: ");
      // Built before the checks below; if neither help was seen or a recommendation was already
      // shown, this dialog is discarded rather than queued.
      MultiBadgeView bv = new MultiBadgeView();
      Bundle b = new Bundle();
      b.putParcelableArrayList("bdgextras", recommended);
      // The title counts the list: for example, 3 recommended certificates give "You need to
      // unlock these 3 certificates to advance to the next level".
      b.putString("dtitle", String.format(
          "You need to unlock these %d certificates to advance to the " + "next level",
          recommended.size()));

      bv.setArguments(b);

      // Tapping a badge in the list opens a single-badge dialog for it on top.
      bv.setOnBadgeClickListener(new BadgeAdapter.OnBadgeClickListener() {
        @Override public void onBadgeClicked(Certification model) {
          //show dilaog for this badge only
          BadgeView bv = new BadgeView();
          Bundle b = new Bundle();
          b.putParcelable("badge_extra", model);
          bv.setArguments(b);
          bv.show(getActivity().getSupportFragmentManager(), "bdh");
        }
      });
      //once a help dialog was seen, show the recommendations on the levels or certificates
      //page, otherwise queue them for later
      if ((PrefUtils.hasSeenCertHelp(getContext()) || PrefUtils.hasSeenLevelHelp(getContext()))
          && !hasShownRecommendation) {
        Log.d(TAG, "showRecommendations: blah1");
        // Shown at once only on tab 0 or 1, then flagged so a second presenter answer does not
        // show it again.
        if (pager.getCurrentItem() == 0 || pager.getCurrentItem() == 1) {
          bv.show(getActivity().getSupportFragmentManager(), "recomm_manager_tag");
          this.hasShownRecommendation = true;
          return;
        }
        // Reached on the ratings tab: the dialog is parked for showCertsQueuedMsgs, which shows it
        // once the certificates tab is current.
        this.recommendationsDialog = bv;
      }
    }
  }

  @Override public void onAwardedCerts(ArrayList<Certification> certs) {

    // Null or empty lists are ignored.
    if (certs != null && certs.size() > 0) {
      // The certificates are parked in the fragment arguments under "bdgextras" until the
      // certificates tab is current and its help was seen.
      Bundle args = getArguments();
      args.putParcelableArrayList("bdgextras", certs);
      setArguments(args);
      //check if should fire dialog
      showCertsQueuedMsgs();
    }
  }

  @Override public void onRatingClicked(AchievementsPresenter.WorkshopRatingExtra model) {
    HelpDialog.HelpModel m = new HelpDialog.HelpModel();
    // Titles the dialog with the tapped rating's name over the shared ratings text.
    String title = model.getWorkshopRating().getRating().getName();
    m.setTitle(title);
    m.setDescription(getString(R.string.ratings_message));
    Bundle bundle = new Bundle();
    bundle.putParcelable(HelpDialog.HELP_MODEL_EXTRA, m);
    bundle.putBoolean(HelpDialog.SHOW_POSITIVE_BTN, false);
    bundle.putString(HelpDialog.NEGATIVE_BTN_TEXT, "Okay");
    helpDialog = new HelpDialog();
    helpDialog.setArguments(bundle);
    helpDialog.show(getActivity().getSupportFragmentManager(), HelpDialog.HELP_MODEL_EXTRA);
  }

  //calback fired whem dialog is dismissed
  @Override public void onDismiss(DialogInterface dialog, int dialogKey) {
    Log.d(TAG, "onDismiss: dismissed");
    // Marking the key as seen first lets the queued-message methods below pass their seen-help
    // checks.
    setHasSeen(dialogKey);

    // Keys 0, 1 and 2 match the tab indexes, and each releases what was held back for that tab;
    // key 1 also requests recommendations.
    switch (dialogKey) {
      case 2:
        showRatingsQueuedMsgs();
        break;
      case 1:
        showCertsQueuedMsgs();
        showExtra(dialogKey); //show any extra activities like recommended certificates
        break;
      case 0:
        showLevelsQueuedMsgs();
        break;
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    // Only a settled page (offset 0) on tab 0 or 1 schedules its showcase, 50 ms later through the
    // shared handler.
    switch (position) {
      case 0:
        if (positionOffset != 0) return;
        //show case the levels view holder
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            showCaseLevelsViewHolder();
          }
        }, 50);
        break;
      case 1:
        if (positionOffset != 0) return;
        //show case the certificates view holder
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            showCaseCertificatesViewHolder();
          }
        }, 50);
        break;
    }
  }

  @Override public void onPageSelected(int position) {
    //log page view when page is selected
    switch (position) {
      case 0:
        SokoAnalytics.getInstance()
            .logPageView(AchievementsFragment.class.getSimpleName(), "Levels");
        //fire dialog upon slecting the page
        if (!PrefUtils.hasSeenLevelHelp(getContext())) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              showHelpDialogs(0, true);
            }
          }, 300);
        } else {
          showLevelsQueuedMsgs();
        }
        break;
      case 1:
        SokoAnalytics.getInstance()
            .logPageView(AchievementsFragment.class.getSimpleName(), "Certificates");
        //fire dialog upon slecting the page
        if (!PrefUtils.hasSeenCertHelp(getContext())) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              showHelpDialogs(1, true);
            }
          }, 300);
        } else {
          showCertsQueuedMsgs();
        }
        break;
      case 2:
        SokoAnalytics.getInstance()
            .logPageView(AchievementsFragment.class.getSimpleName(), "Ratings");
        //fire dialog upon slecting the page
        if (!PrefUtils.hasSeenRatingsHelp(getContext())) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              showHelpDialogs(2, true);
            }
          }, 300);
        } else {
          showRatingsQueuedMsgs();
        }
        break;
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Shows the help dialogs for the different pager contents
   **/
  private void showHelpDialogs(int index, boolean removeArg) {

    // For an index outside 0 to 2 the model stays null and is still put in the bundle.
    HelpDialog.HelpModel m = null;
    String title = "";
    switch (index) {
      case 0:
        m = new HelpDialog.HelpModel();
        title = "Levels";
        m.setTitle(title);
        m.setDescription(getString(R.string.levels_message));
        m.setType(0);
        break;
      case 1:
        m = new HelpDialog.HelpModel();
        title = "Certificates";
        m.setTitle(title);
        m.setDescription(getString(R.string.certificates_message));
        m.setType(1);
        break;
      case 2:
        //create model and delegate dialo display
        m = new HelpDialog.HelpModel();
        title = "Ratings";
        m.setTitle(title);
        m.setDescription(getString(R.string.ratings_message));
        m.setType(2);
        break;
    }

    Bundle bundle = new Bundle();
    bundle.putParcelable(HelpDialog.HELP_MODEL_EXTRA, m);
    bundle.putBoolean(HelpDialog.SHOW_POSITIVE_BTN, false);
    bundle.putBoolean(HelpDialog.SHOW_NEGATIVE_BTN, true);
    bundle.putString(HelpDialog.NEGATIVE_BTN_TEXT, "Okay");

    helpDialog = new HelpDialog();
    helpDialog.setArguments(bundle);
    // This fragment is the dialog's target; it implements DialogDismiss, whose onDismiss marks the
    // help as seen.
    helpDialog.setTargetFragment(AchievementsFragment.this, Activity.RESULT_OK);
    // The tag is the index as a string, for example "0" for levels, which showLevelsQueuedMsgs
    // checks so its message does not appear over a visible levels help.
    helpDialog.show(getActivity().getSupportFragmentManager(), "" + index);
  }

  @Override public void onLevelAdvance(Level advanceLevel) {
    // Only stored here; showLevelsQueuedMsgs later passes it to the activity.
    this.advanceLevel = advanceLevel;
  }

  /**
   * Shows any activity that is supposed to accompany the help dialog. eg showing thr list of recommended certificates when certificates help dialog is shown
   **/
  private void showExtra(int index) {
    // Only key 1 has extra work; other keys do nothing.
    switch (index) {
      case 1:
        //show the recommended certs
        presenter.getRecommendedCertification(getContext());
        break;
    }
  }

  /**
   * Called to save when the user has seen the dialog. This dialogs are only shown automatically
   * on user first visit to the loyalty programe tabs. So fore all the three loyalty programme
   * tabs, we store booleans as flags to hint if the user had seen the dialog
   **/

  private void setHasSeen(int index) {
    Log.d(TAG, "setHasSeen: " + index);
    // The flags persist through PrefUtils, so onPageSelected stops auto-showing that tab's help;
    // unknown indexes change nothing.
    switch (index) {
      case 0:
        //set the levels has seen
        PrefUtils.setHasSeenLevelsHelp(getContext());
        break;
      case 1:
        PrefUtils.setHasSeenCertHelp(getContext());
        break;
      case 2:
        PrefUtils.setHasSeenRatingsHelp(getContext());
        break;
    }
  }

  /**
   * Shows the queued rating msg when one was saved and the user is on the ratings page.
   **/
  private void showRatingsQueuedMsgs() {

    // Returns when the fragment has no arguments, before looking at the message.
    if (getArguments() == null) return;

    //show the saved rating msg only on the ratings page
    if (!this.ratingsMessage.isEmpty() && pager.getCurrentItem() == 2) {
      HelpDialog.HelpModel m = new HelpDialog.HelpModel();
      m.setTitle("Ratings");
      m.setDescription(this.ratingsMessage);
      this.helpDialog = new HelpDialog();
      Bundle bundle = new Bundle();
      bundle.putParcelable(HelpDialog.HELP_MODEL_EXTRA, m);
      bundle.putBoolean(HelpDialog.SHOW_POSITIVE_BTN, false);
      bundle.putString(HelpDialog.NEGATIVE_BTN_TEXT, "Okay");
      helpDialog.setArguments(bundle);
      // Shown 200 ms later; the message is cleared right after scheduling, so it is scheduled at
      // most once.
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          helpDialog.show(getActivity().getSupportFragmentManager(), HelpDialog.HELP_MODEL_EXTRA);
        }
      }, 200);
      this.ratingsMessage = "";
    }
  }

  /**
   * This will queue the certifications message when certif arguments are present and the user is on page
   * one. Otherwise shows the queued recommendations dialog if there is one.
   * If this returns true, then a queued message was shown
   **/

  private boolean showCertsQueuedMsgs() {

    // All three must hold: certificates parked by onAwardedCerts, the certificate help seen, and
    // the certificates tab current.
    if (getArguments().containsKey("bdgextras")
        && PrefUtils.hasSeenCertHelp(getContext())
        && pager.getCurrentItem() == 1) {
      Log.d(TAG, "showCertsQueuedMsgs: ");
      ArrayList<Certification> certs = getArguments().getParcelableArrayList("bdgextras");
      // Removed before display so the same list is not shown twice, even when an existing dialog
      // means nothing new appears.
      getArguments().remove("bdgextras");
      MultiBadgeView mb =
          (MultiBadgeView) getActivity().getSupportFragmentManager().findFragmentByTag("manager_tag");
      // An existing "manager_tag" dialog is left as it is, and the removed list is not shown.
      if (mb == null) {
        //create multi badges view and delegate for display
        MultiBadgeView bv = new MultiBadgeView();
        Bundle b = new Bundle();
        b.putParcelableArrayList("bdgextras", certs);
        bv.setArguments(b);
        bv.setOnBadgeClickListener(new BadgeAdapter.OnBadgeClickListener() {
          @Override public void onBadgeClicked(Certification model) {
            //show dilaog for this badge only
            BadgeView bv = new BadgeView();
            Bundle b = new Bundle();
            b.putParcelable("badge_extra", model);
            bv.setArguments(b);
            bv.show(getActivity().getSupportFragmentManager(), "hh");
          }
        });
        ((MainActivity) getActivity()).showDialog(bv, "manager_tag");
      }
      return true;
    } else if (this.recommendationsDialog != null
        && !hasShownRecommendation
        && pager.getCurrentItem() == 1) {
      // Shows the recommendations parked by showRecommendations 200 ms later;
      // hasShownRecommendation is set only when the post runs.
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          //show list of recommendations queued dialog
          ((MainActivity) getActivity()).showDialog(recommendationsDialog, "recomm_manager_tag");
          AchievementsFragment.this.hasShownRecommendation = true;
        }
      }, 200);
      return true;
    }
    // False means nothing was shown or scheduled.
    return false;
  }

  /**
   * Shows any pending level msg from the arguments. If so, this msg ovverides
   * the level advancement dialog beneath
   **/
  private boolean showLevelsQueuedMsgs() {

    // Needs a non-null help model under "helpa_helpa_h", the level help seen, the levels tab
    // current, and no visible dialog tagged "0" (the levels help).
    if (getArguments().containsKey("helpa_helpa_h")
        && getArguments().getParcelable("helpa_helpa_h") != null
        && PrefUtils.hasSeenLevelHelp(getContext())
        && pager.getCurrentItem() == 0
        && (getActivity().getSupportFragmentManager().findFragmentByTag("0") == null
        || !getActivity().getSupportFragmentManager().findFragmentByTag("0").isVisible())) {
      HelpDialog.HelpModel model =
          (HelpDialog.HelpModel) getArguments().getParcelable("helpa_helpa_h");
      helpDialog = new HelpDialog();
      Bundle bundle = new Bundle();
      bundle.putParcelable(HelpDialog.HELP_MODEL_EXTRA, model);
      bundle.putBoolean(HelpDialog.SHOW_POSITIVE_BTN, false);
      bundle.putString(HelpDialog.NEGATIVE_BTN_TEXT, "Okay");
      helpDialog.setArguments(bundle);
      // Posted 200 ms later; the key is removed right away, so a second call cannot queue the
      // message again.
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          ((MainActivity) getActivity()).showDialog(helpDialog, HelpDialog.HELP_MODEL_EXTRA);
        }
      }, 200);
      getArguments().remove("helpa_helpa_h");
      // Returning here leaves any held level advancement in place for a later call.
      return true;
    }

    //show advancement dialog
    if (advanceLevel != null) {
      ((MainActivityView) getActivity()).onWorkshopLevelAdvanced(advanceLevel);
      // Cleared after handing it over, so the advancement is reported once; the method still
      // returns false.
      advanceLevel = null;
      return false;
    }

    return false;
  }

  private void showCaseCertificatesViewHolder() {
  }

  private void showCaseLevelsViewHolder() {
  }
}
