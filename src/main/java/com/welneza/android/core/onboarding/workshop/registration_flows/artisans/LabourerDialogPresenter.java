/*
 * Runs the delete-skill request for a labourer and reports its progress and outcome to the view.
 * subscribeToDeleteSkill subscribes to UserDataManager's deleteSkill Observable and delivers its
 * results on the Android main thread. Progress is shown on subscribe and hidden on termination,
 * and the view then gets onComplete for each emitted item or onError with a generated message.
 * unSubscribe cancels the most recently started request.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.content.Context;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.Skill;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.utils.Utils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class LabourerDialogPresenter implements LabourDialogContract.LabourersPresenter {

  private LabourDialogContract.LabourersView mLabourersView;
  private Subscription deleteSkillSubscription;

  public LabourerDialogPresenter(LabourDialogContract.LabourersView labourersView) {
    mLabourersView = labourersView;
  }

  @Override
  public void subscribeToDeleteSkill(Context context, WorkshopLabourer workshopLabourer, Skill skill) {
    // Each call overwrites this field, so unSubscribe can cancel only the latest request.
    deleteSkillSubscription = UserDataManager.getInstance().deleteSkill(context, workshopLabourer, skill)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
          @Override
          public void call() {
            mLabourersView.showProgress(true);
          }
        })
        .doOnTerminate(new Action0() {
          @Override
          public void call() {
            mLabourersView.showProgress(false);
          }
        })
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            mLabourersView.onComplete();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
            mLabourersView.onError(Utils.INSTANCE.generateErrorMessage(throwable));
          }
        });
  }

  @Override
  public void unSubscribe() {
    // The field is null until the first delete has been started.
    if (deleteSkillSubscription != null) {
      deleteSkillSubscription.unsubscribe();
    }
  }
}
