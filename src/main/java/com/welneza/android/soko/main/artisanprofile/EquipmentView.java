/*
 * Abstract holder for a list screen's RecyclerView, EmptyView, SwipeRefreshLayout and instruction
 * TextView, which EquipmentView_ViewBinding fills by id; subclasses must supply the
 * WorkshopEquipmentAdapter.ClickCallbacks methods.
 */
package com.welneza.android.soko.main.artisanprofile;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.welneza.android.core.onboarding.workshop.equipment.WorkshopEquipmentAdapter;
import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;

public abstract class EquipmentView implements WorkshopEquipmentAdapter.ClickCallbacks {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_instruction_text)
    TextView tvInstructionText;

}
