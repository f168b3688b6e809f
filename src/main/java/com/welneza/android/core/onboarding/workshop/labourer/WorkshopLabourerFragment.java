/*
 * Fragment that holds the labourer list's RecyclerView and implements
 * WorkshopLabourerAdapter.ClickCallbacks to receive edit, delete and add actions.
 */
package com.welneza.android.core.onboarding.workshop.labourer;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welneza.android.core.R;
import com.welneza.android.core.models.WorkshopLabourer;

public class WorkshopLabourerFragment extends Fragment implements WorkshopLabourerAdapter.ClickCallbacks{


    /**
     * Assigned by the id recyclerView from the fragment's layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onClickWorkshopLabourerEdit(WorkshopLabourer workshopLabourer, int position) {
    }

    @Override
    public void onClickWorkshopLabourerDelete(WorkshopLabourer workshopLabourer, int position) {
    }

    @Override
    public void onClickWorkshopLabourerAdd() {
    }

}
