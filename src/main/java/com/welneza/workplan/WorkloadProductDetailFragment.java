/*
 * Shows a workload product's name and specification in a dialog without a title. newInstance
 * stores the WorkloadProduct as a Parcelable argument, and onViewCreated reads it back and fills
 * the text views. The exit button dismisses the dialog.
 */
package com.welneza.workplan;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welneza.android.core.models.Product;
import com.welneza.workplan.workload.contract.WorkloadPresenter;

public class WorkloadProductDetailFragment extends DialogFragment implements View.OnClickListener {

    TextView tvName, tvSpec ,btnViewImg,btnExit;


    private Product product;
    private WorkloadPresenter.WorkloadProduct workloadProduct;


    /**
     * The fragment must be created through this factory, since onViewCreated reads the product
     * from the arguments under the same key.
     */
    public static WorkloadProductDetailFragment newInstance(WorkloadPresenter.WorkloadProduct workloadProduct) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("product_extra", workloadProduct);
        WorkloadProductDetailFragment fragment = new WorkloadProductDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The no-title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.workload_product_detail_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvName = (TextView) view.findViewById(R.id.tv_workload_product_details_name);
        tvSpec = (TextView) view.findViewById(R.id.tv_workload_product_details_spec);
        btnViewImg = (TextView) view.findViewById(R.id.tv_workload_product_details_viewImage);
        btnExit = (TextView) view.findViewById(R.id.tv_workload_product_details_exit);

        // getParcelable returns the WorkloadProduct put in by newInstance, and its Product
        // supplies the text below.
        workloadProduct = (WorkloadPresenter.WorkloadProduct) getArguments().getParcelable("product_extra");
        product = workloadProduct.getProduct();

        tvName.setText(product.getItem_name());
        // the description may contain HTML
        if(product.getDescription() != null && !product.getDescription().isEmpty()){
            // A null or empty description falls through to the fixed fallback text; otherwise the
            // markup is shown as styled text.
            tvSpec.setText(Html.fromHtml(product.getDescription()));
        } else {
            tvSpec.setText("Product has no specification");
        }


        btnViewImg.setOnClickListener(this);
        btnExit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_workload_product_details_viewImage ){

        } else if(v.getId() == R.id.tv_workload_product_details_exit){
            // Closes the dialog and removes this fragment.
            this.dismiss();
        }
    }
}
