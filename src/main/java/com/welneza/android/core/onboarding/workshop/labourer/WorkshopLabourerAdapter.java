/*
 * Shows the workshop's labourers as a list with one extra "add labourer" row at the end. Labourer
 * rows are created and bound by an inner NewArtisansAdapter, which gets the data through
 * swapLabourersRaw. This adapter adds one to that adapter's count and routes each position by view
 * type. It also forwards the inner adapter's edit and delete events to the ClickCallbacks given at
 * construction. A click on the add row checks connectivity first: it then calls
 * onClickWorkshopLabourerAdd, or it shows a Snackbar.
 */
package com.welneza.android.core.onboarding.workshop.labourer;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.onboarding.workshop.registration_flows.artisans.EditArtisanCallback;
import com.welneza.android.core.onboarding.workshop.registration_flows.artisans.NewArtisansAdapter;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;

public class WorkshopLabourerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements View.OnClickListener {

    /**
     * The last position gets ADD_EMPLOYEE_ITEM and every other position gets EMPLOYEE_ITEM, which
     * is also the type handed to the inner adapter.
     */
    private final int ADD_EMPLOYEE_ITEM = 1;
    private final int EMPLOYEE_ITEM = 0;
    private final String TAG = WorkshopLabourerAdapter.class.getSimpleName();
    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused for later
     * add rows.
     */
    private LayoutInflater layoutInflater = null;
    private ArrayList<WorkshopLabourer> labourers = new ArrayList<>();
    private ClickCallbacks clickCallbacks;

    /**
     * Keeps its own row indices, which stay aligned with this adapter's because the add row comes
     * after all labourer rows.
     */
    private NewArtisansAdapter mNewArtisansAdapter;

    public WorkshopLabourerAdapter(ClickCallbacks clickCallbacks) {
        this.clickCallbacks = clickCallbacks;
        // The anonymous callback passes the inner adapter's edit and delete events to
        // clickCallbacks unchanged, position included.
        mNewArtisansAdapter = new NewArtisansAdapter(
                new EditArtisanCallback() {
                    @Override
                    public void editWorkshopLabourer(WorkshopLabourer labourer, Integer position) {
                        clickCallbacks.onClickWorkshopLabourerEdit(labourer,position);
                    }

                    @Override
                    public void onDeleteWorkshopLabourer(WorkshopLabourer labourer, int position) {
                        clickCallbacks.onClickWorkshopLabourerDelete(labourer,position);
                    }
                });
    }

    /**
     * After handing the list to the inner adapter, it notifies this adapter's observers, so the
     * add row moves to match the new count.
     */
    public void swapData(ArrayList<WorkshopLabourer> labourersRaw) {
        mNewArtisansAdapter.swapLabourersRaw(labourersRaw);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder mViewHolder = null;
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case EMPLOYEE_ITEM:
                // Creation is delegated so that labourer rows use the inner adapter's holder type,
                // which onBindViewHolder checks for again.
                mViewHolder = mNewArtisansAdapter.onCreateViewHolder(parent,viewType);
                break;
            case ADD_EMPLOYEE_ITEM:
                View add_labourer = layoutInflater.inflate(R.layout.onboarding_add_labourer_item, parent, false);
                mViewHolder = new AddLabourerHolder(add_labourer);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof AddLabourerHolder){
            // The position is stored as the tag so that onClick can read it back; this adapter
            // itself is the click listener.
            holder.itemView.setTag(position);
            ((AddLabourerHolder)holder).itemView.setOnClickListener(this);
        }
        else if (holder instanceof NewArtisansAdapter.NewArtisansViewHolder){
            // No offset is needed: labourer rows take positions 0 to count-2, which are the same
            // indices the inner adapter uses.
            mNewArtisansAdapter.onBindViewHolder((NewArtisansAdapter.NewArtisansViewHolder) holder,position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the add row, so an empty list still shows it: a count of 0 gives 1
        // item.
        return mNewArtisansAdapter.getItemCount()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int view_type;
        // Example: with 3 labourers the count is 4, so position 3 is the add row and positions 0
        // to 2 are labourers.
        if (position == getItemCount() - 1) {
            view_type = ADD_EMPLOYEE_ITEM;
        } else {
            view_type = EMPLOYEE_ITEM;
        }
        return view_type;
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer tag set in onBindViewHolder; the cast needs that tag to be
        // present on the clicked view.
        int position = (int) view.getTag();
        // The add flow runs only when the clicked item view has the id frame_addEmployee; any
        // other id is just logged.
        if (view.getId() == R.id.frame_addEmployee) {
            if (!Utils.INSTANCE.isInternetAvailable(view.getContext())) {
                Snackbar.make(view, "You need to be connected to the internet", Snackbar.LENGTH_LONG).show();
            } else {
                clickCallbacks.onClickWorkshopLabourerAdd();
            }
        } else {
            Log.d(TAG, "onClick: default");
        }
    }

    class AddLabourerHolder extends BaseRecyclerViewHolder {
        AddLabourerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one labourer row's four text views, which
     * WorkshopLabourerAdapter$LabourerHolder_ViewBinding assigns by id.
     */
    class LabourerHolder extends BaseRecyclerViewHolder<WorkshopLabourer> {
        @BindView(R.id.tvOnboarding_labourer_name)
        TextView name;

        @BindView(R.id.tvOnboarding_labourer_gender)
        TextView gender;

        @BindView(R.id.tvOnboarding_delete_labourer)
        TextView delete;

        @BindView(R.id.tvSkills)
        TextView tvSkills;

        protected LabourerHolder() {
            super(null);
        }

    }

    /**
     * Receives the list's user actions; edit and delete carry the labourer and its adapter
     * position.
     */
    public interface ClickCallbacks{
        void onClickWorkshopLabourerEdit(WorkshopLabourer workshopLabourer, int position);
        void onClickWorkshopLabourerDelete(WorkshopLabourer workshopLabourer, int position);
        void onClickWorkshopLabourerAdd();
    }
}
