/*
 * Holds the list of workshop labourers shown in a RecyclerView and records which ones were
 * removed. Callers change the list through addArtisan, addManyArtsans, artisanChanged and
 * removeArtisan, or replace it with swapModelList; each of these issues the matching RecyclerView
 * notification. swapLabourersRaw replaces the list without notifying. Every removed entry is also
 * appended to deletedArtisans. Each row is bound as an owner row or a regular row according to
 * is_owner. Taps on a row or on its delete button pass the item and its current adapter position
 * to the EditArtisanCallback.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Skill;
import com.welneza.android.core.models.WorkshopLabourer;

import java.util.ArrayList;
import java.util.List;

public final class NewArtisansAdapter extends RecyclerView.Adapter<NewArtisansAdapter.NewArtisansViewHolder> {
  /**
   * getCurrentArtisans returns this list itself, and getOtherLabourers returns a view of it, so
   * callers see and affect the live rows.
   */
  ArrayList<WorkshopLabourer> artisans;
  /**
   * Entries are only ever appended here and never cleared by this class.
   */
  ArrayList<WorkshopLabourer> deletedArtisans;
  EditArtisanCallback mArtisanCallback;

  public NewArtisansAdapter(EditArtisanCallback artisanCallback) {
    artisans = new ArrayList<>();
    deletedArtisans = new ArrayList<>();
    mArtisanCallback = artisanCallback;
  }

  public void addArtisan(WorkshopLabourer workshopLabourer) {
    // The old size is the index of the new item. For example, with 3 rows the new one is inserted
    // and announced at position 3.
    int insertStartPoint = artisans.size();
    artisans.add(workshopLabourer);
    notifyItemInserted(insertStartPoint);
  }

  public void addManyArtsans(ArrayList<WorkshopLabourer> workshopLabourers) {
    int insertStartPoint = artisans.size();
    artisans.addAll(workshopLabourers);
    // For example, with 3 existing rows and 2 new ones, positions 3 to 4 are announced as
    // inserted.
    notifyItemRangeInserted(insertStartPoint, workshopLabourers.size());
  }

  public void swapModelList(ArrayList<WorkshopLabourer> workshopLabourers) {
    // The caller's list is adopted without copying, so the adapter and the caller share one list
    // afterwards.
    artisans = workshopLabourers;
    notifyDataSetChanged();
  }

  public void swapLabourersRaw(ArrayList<WorkshopLabourer> workshopLabourers) {
    // This works like swapModelList without a notify call, so the RecyclerView keeps showing the
    // old rows until another notification arrives.
    artisans = workshopLabourers;
  }

  public void removeArtisan(int pos) {
    Log.e(NewArtisansAdapter.class.getSimpleName(), "remove artisans called");
    // The entry is read before it is removed, so it can be recorded as deleted. An out-of-range
    // pos throws here, before the list is changed.
    deletedArtisans.add(artisans.get(pos));
    artisans.remove(pos);
    notifyItemRemoved(pos);
  }

  public void artisanChanged(WorkshopLabourer workshopLabourer, int pos) {
    // Replacing in place keeps the row count unchanged, which is why notifyItemChanged is enough.
    artisans.remove(pos);
    artisans.add(pos, workshopLabourer);
    notifyItemChanged(pos);
  }

  public void release() {
    mArtisanCallback = null;
  }

  public ArrayList<WorkshopLabourer> getCurrentArtisans() {
    return artisans;
  }

  public List<WorkshopLabourer> getOtherLabourers() {
    // The result is a subList view that skips the first entry. With 3 entries it holds entries 1
    // and 2. Later structural changes to artisans make that view unusable. With 0 or 1 entries a
    // new empty list is returned instead.
    if (this.artisans.size() > 1)
      return artisans.subList(1, artisans.size());
    return new ArrayList<>();
  }

  public List<WorkshopLabourer> getDeletedLabourers() {
    return deletedArtisans;
  }


  @Override
  public NewArtisansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the row view itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_labourer_item_view, parent, false);
    return new NewArtisansViewHolder(view);
  }

  @Override
  public void onBindViewHolder(NewArtisansViewHolder holder, int position) {
    // One holder can be reused for owner and regular rows in turn, so each bind method resets what
    // the other one sets: the delete button's visibility and the owner label.
    if (artisans.get(position).is_owner())
      holder.bindOwner(artisans.get(position));
    else
      holder.bind(artisans.get(position));
  }

  @Override
  public int getItemCount() {
    return artisans.size();
  }

  /**
   * The holder is an inner class so that its listeners can read artisans and mArtisanCallback from
   * the adapter.
   */
  public class NewArtisansViewHolder extends BaseRecyclerViewHolder<WorkshopLabourer> {

    @BindView(R.id.ivProfile_pic)
    ImageView ivProfilePic;
    @BindView(R.id.tvOnboarding_labourer_name)
    TextView tvFullNames;
    @BindView(R.id.tvOnboarding_labourer_gender)
    TextView tvGender;
    @BindView(R.id.tvSkills)
    TextView tvSkill;
    @BindView(R.id.tvJobDescription)
    TextView tvJobDescription;
    @BindView(R.id.tvOnboarding_delete_labourer)
    AppCompatImageButton tvDeleteArtisan;
    @BindView(R.id.vsOwner)
    ViewStub vsOwner;
    /**
     * This stays null until the first owner bind inflates the stub. A ViewStub can be inflated
     * only once, so the inflated view is kept and toggled afterwards.
     */
    private TextView ownerTxtView;

    NewArtisansViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }


    @Override
    public void bind(WorkshopLabourer workshopLabourer) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time rather than bind time, so the callback gets the
          // item's current index.
          mArtisanCallback.editWorkshopLabourer(artisans.get(getAdapterPosition()), getAdapterPosition());
        }
      });

      tvDeleteArtisan.setVisibility(View.VISIBLE);

      if (workshopLabourer.getProfilePathUri() != null) {
        ivProfilePic.setPadding(0, 0, 0, 0);
        Glide.with(itemView.getContext())
            .load(workshopLabourer.getProfilePathUri())
            .into(ivProfilePic);
      }

      Resources resources = tvFullNames.getResources();
      tvFullNames.setText(resources.getString(R.string.full_names, workshopLabourer.getFirstName(), workshopLabourer.getLastName()));
      tvGender.setText(workshopLabourer.getFormattedGenderFirstCaps());
      // An empty role uses the alternate string, which formats the job type alone.
      if (!workshopLabourer.getRole().equals(""))
        tvJobDescription.setText(resources.getString(R.string.job_desc, workshopLabourer.getRole(), workshopLabourer.getJobType()));
      else
        tvJobDescription.setText(resources.getString(R.string.job_desc_alternate, workshopLabourer.getJobType()));
      // A separator is appended after every skill name. For example, Welding and Painting give
      // "Skills: Welding, Painting, ", and no skills give "Skills: ".
      String sb = "Skills: ";
      for (Skill skill : workshopLabourer.getSkills()) {
        sb += skill.getSkill_name() + ", ";
      }
      tvSkill.setText(sb);
      // If this holder showed an owner row earlier, the owner label is hidden again.
      if (ownerTxtView != null) {
        ownerTxtView.setVisibility(View.GONE);
      }
    }

    void bindOwner(WorkshopLabourer workshopLabourer) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mArtisanCallback.editWorkshopLabourer(artisans.get(getAdapterPosition()), getAdapterPosition());
        }
      });

      if (workshopLabourer.getProfilePathUri() != null) {
        ivProfilePic.setPadding(0, 0, 0, 0);
        Glide.with(itemView.getContext())
            .load(workshopLabourer.getProfilePathUri())
            .into(ivProfilePic);
      }

      Resources resources = tvFullNames.getResources();
      tvFullNames.setText(resources.getString(R.string.full_names, workshopLabourer.getFirstName(), workshopLabourer.getLastName()));
      tvGender.setText(workshopLabourer.getFormattedGenderFirstCaps());
      if (!workshopLabourer.getRole().equals(""))
        tvJobDescription.setText(resources.getString(R.string.job_desc, workshopLabourer.getRole(), workshopLabourer.getJobType()));
      else
        tvJobDescription.setText(resources.getString(R.string.job_desc_alternate, workshopLabourer.getJobType()));

      String sb = "Skills: ";
      for (Skill skill : workshopLabourer.getSkills()) {
        sb += skill.getSkill_name() + ", ";
      }
      tvSkill.setText(sb);

      // Owner rows hide the delete button, so the owner cannot be removed from the row.
      tvDeleteArtisan.setVisibility(View.GONE);
      if (ownerTxtView == null) {
        // inflate replaces the stub in the layout and returns the new view. Later owner binds only
        // make that view visible again.
        ownerTxtView = (TextView) vsOwner.inflate();
      } else {
        ownerTxtView.setVisibility(View.VISIBLE);
      }
    }

    @OnClick(R.id.tvOnboarding_delete_labourer)
    void deleteArtisan() {
      // The position is read at click time, as in the row listener, and the callback decides
      // whether to call removeArtisan.
      mArtisanCallback.onDeleteWorkshopLabourer(artisans.get(getAdapterPosition()), getAdapterPosition());
    }
  }
}
