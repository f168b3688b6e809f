/*
 * Dialog used during onboarding to add a workshop machine, or to edit an existing equipment entry.
 * Its target fragment, when it implements IMachines, supplies the machines for the spinner and
 * receives the built WorkshopEquipment on submit. Selecting the machine with id 14 or the name
 * "Others" reveals extra fields for a new machine's name, description and cost. Adding a photo
 * first checks the camera and storage permissions and then opens PicDialogFragment; the returned
 * URIs are collected in a PicAdapter, sent with the equipment and kept across saved state.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;
import com.welneza.android.core.R2;
import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.WorkshopEquipment;
import com.welneza.android.core.onboarding.workshop.IMachines;
import com.welneza.android.core.onboarding.workshop.detail.PicAdapter;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicDialogFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicReceivable;
import com.welneza.android.core.onboarding.workshop.registration_flows.TakePictureCallback;
import com.welneza.android.core.onboarding.workshop.registration_flows.owner.OnBoardingUserFragment;
import com.welneza.android.core.utils.EditTextUtils;
import com.welneza.android.core.utils.MoneyInputFilter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class OnBoardingAddNewMachineFragment extends DialogFragment
        implements TakePictureCallback, PicReceivable {

    @BindView(R2.id.llNewMachine)
    LinearLayout llNewMachine;
    /**
     * Backing list of machineArrayAdapter; the adapter's clear, add and addAll calls change this
     * same list.
     */
    private List<Machine> adapterMachines = new ArrayList<>();
    /**
     * One picker dialog per fragment, shown again on each showPicDialog call.
     */
    private final PicDialogFragment mPicDialogFragment = PicDialogFragment.newDialog();
    @BindView(R2.id.tieEnter_machine_name)
    TextInputEditText tieEnterMachineName;
    /**
     * Equipment read from the arguments in edit mode; in add mode it stays null until submit
     * creates one.
     */
    private WorkshopEquipment mEquipment;
    private ArrayAdapter<Machine> machineArrayAdapter;
    private List<String> permissions;
    @BindView(R2.id.tieMachineDesc)
    TextInputEditText tieMachineDesc;
    @BindView(R2.id.tieMachineCost)
    TextInputEditText tieMachineCost;
    @BindView(R2.id.tvMachineName_instruction)
    TextView tvMachineName_instruction;
    /**
     * Key under which onSaveInstanceState stores the image URIs and onViewCreated reads them back.
     */
    private final String BUNDLE_IMAGES_URI_KEY = "uris_key";
    @BindView(R2.id.apsMachines)
    AppCompatSpinner apsMachines;
    @BindView(R2.id.tieEnter_machine_quantities)
    TextInputEditText tieMachine_quantities;
    @BindView(R2.id.recyclerview_machine_images)
    RecyclerView recyclerview_machine_images;
    @BindView(R2.id.bDoneSubmit)
    Button bSubmit;
    private PicAdapter machinePicAdapter;
    /**
     * Stays null when there is no target fragment or the target is not an IMachines.
     */
    private List<Machine> currentMachines;
    /**
     * Decides how submit reports back: with true and the target request code when set, with false
     * and null otherwise.
     */
    private boolean isModeEdit;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; state travels
     * in the arguments.
     */
    public OnBoardingAddNewMachineFragment() {
    }

    public static OnBoardingAddNewMachineFragment newFragment(){
        return new OnBoardingAddNewMachineFragment();
    }

    /**
     * Puts the equipment and the flag into the arguments so they survive recreation; onCreate
     * reads them back under the same two keys.
     */
    public static OnBoardingAddNewMachineFragment newFragment(WorkshopEquipment equipment, boolean isModeEdit){
        OnBoardingAddNewMachineFragment fragment = new OnBoardingAddNewMachineFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("machine_args", equipment);
        args.putBoolean("edit_mode?", isModeEdit);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mEquipment = getArguments().getParcelable("machine_args");
            // A missing flag defaults to false, so the no-argument factory gives add mode.
            isModeEdit = getArguments().getBoolean("edit_mode?", false);
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_add_machines, container, false);
        // Binding has to happen here, because onViewCreated uses the bound views right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof OnboardingForFragment)
            ((OnboardingForFragment) getActivity()).scrollToTop();

        // Without an IMachines target the spinner gets no machines, and submit reports nothing and
        // leaves the dialog open.
        if (getTargetFragment() != null && getTargetFragment() instanceof IMachines) {
            currentMachines = ((IMachines) getTargetFragment()).getCurrentMachines();
        }

        if (adapterMachines != null){
            machineArrayAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.select_dialog_item, adapterMachines);
            apsMachines.setAdapter(machineArrayAdapter);
        }else {
            Log.e(OnBoardingAddNewMachineFragment.class.getSimpleName(),"No machines added");
            dismiss();
        }
        // Created whatever the image list shows, because submit and onSaveInstanceState both read
        // its images.
        machinePicAdapter = new PicAdapter(this);
        if (savedInstanceState != null) {
            ArrayList<Uri> images = savedInstanceState.getParcelableArrayList(BUNDLE_IMAGES_URI_KEY);
            if (images != null)
                machinePicAdapter.addImagesData(images);
        }

        // Edit mode: the spinner holds only the equipment's machine and is disabled.
        // addOthersListener is never attached, so the new-machine fields stay hidden.
        if (mEquipment!=null){
            tieMachine_quantities.setText(String.valueOf(mEquipment.getQuantity()));
            if (machineArrayAdapter!=null) {
                machineArrayAdapter.clear();
                machineArrayAdapter.add(mEquipment.getMachine());
                machineArrayAdapter.notifyDataSetChanged();
            }
            apsMachines.setEnabled(false);
            bSubmit.setText("Update Equipment");
            llNewMachine.setVisibility(View.GONE);
        }else {
            // Add mode: offer the target's machines (none until the catalogue has loaded) and show
            // or hide the new-machine fields as the selection changes.
            if (machineArrayAdapter != null && currentMachines != null) {
                machineArrayAdapter.clear();
                machineArrayAdapter.addAll(currentMachines);
                machineArrayAdapter.notifyDataSetChanged();
                addOthersListener();
            }
        }

        recyclerview_machine_images.setVisibility(View.GONE);
        if (recyclerview_machine_images.getVisibility()!=View.GONE) {
            RecyclerView.LayoutManager tLayoutManager
                    = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            recyclerview_machine_images.setLayoutManager(tLayoutManager);
            recyclerview_machine_images.setAdapter(machinePicAdapter);
        }
        // setFilters replaces the field's existing filters, including any length limit declared in
        // the layout.
        tieMachineCost.setFilters(new InputFilter[]{new MoneyInputFilter()});
    }

    /**
     * Shows the new-machine fields only while the selection has id 14 or the name "Others";
     * bSubmitClicked tests the same condition together with this visibility.
     */
    private void addOthersListener(){
        apsMachines.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Machine machine = ((Machine) apsMachines.getSelectedItem());
                if (machine.getId() == 14 || (machine.getName().equals("Others") )){
                    llNewMachine.setVisibility(View.VISIBLE);
                } else{
                    llNewMachine.setVisibility(View.GONE);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });
    }
    /**
     * Validates the form and passes the resulting equipment to the target fragment.
     */
    @OnClick(R2.id.bDoneSubmit)
    void bSubmitClicked(){

        // Quantity is checked before the machine fields, so an empty quantity alone stops submit
        // even when other fields are also empty.
        if (EditTextUtils.checkIfTextEmpty(tieMachine_quantities.getText())){
            tieMachine_quantities.setError("Enter machine quantities");
            tieMachine_quantities.requestFocus();
            return;
        }
        Machine mMachine = (Machine) apsMachines.getSelectedItem();
        // When nothing is selected, for example with an empty spinner, submit ends without showing
        // any error.
        if (mMachine == null) return;
        // Both tests must pass. In edit mode the fields stay hidden, so the machine's created
        // name, description and cost are left as they were.
        if (llNewMachine.getVisibility() == View.VISIBLE
                && (mMachine.getId() == 14 || mMachine.getName().equals("Others"))){

            // Every empty field gets its error marked before submit stops, not only the first one.
            if (!checkNewMachineFields()) return;

            //populate object
            mMachine.setCreatedMachineName(tieEnterMachineName.getText().toString());
            mMachine.setDescription(tieMachineDesc.getText().toString());
            mMachine.setCreatedMachineCost(tieMachineCost.getText().toString());
        }

        // Edit mode updates the equipment read from the arguments; add mode builds a new one.
        if (mEquipment==null) mEquipment = new WorkshopEquipment();
        mEquipment.setMachine(mMachine);
        // Text that parseDouble cannot read, such as ".", throws NumberFormatException here.
        mEquipment.setQuantity(Double.parseDouble(tieMachine_quantities.getText().toString()));
        mEquipment.setNewMachinePics(machinePicAdapter.getImages());
        // The dialog closes only after a target has received the equipment.
        if (getTargetFragment() != null && getTargetFragment() instanceof IMachines) {
            if(isModeEdit)
                ((IMachines) getTargetFragment()).addMachineToList(mEquipment,true, getTargetRequestCode());
            else
                ((IMachines) getTargetFragment()).addMachineToList(mEquipment, false, null);

            dismiss();
        }

    }

    /**
     * Checks all three fields without stopping at the first error. Each failing check takes focus,
     * so focus ends on the last failure in the order cost, description, name; with cost and name
     * empty, for example, focus lands on name.
     */
    private boolean checkNewMachineFields() {
        boolean valid = true;
        if (EditTextUtils.checkIfTextEmpty(tieMachineCost.getText())){
            tieMachineCost.setError("Enter cost of machine");
            tieMachineCost.requestFocus();
            valid=false;
        }
        if (EditTextUtils.checkIfTextEmpty(tieMachineDesc.getText())){
            tieMachineDesc.setError("Machine description cannot be blank");
            tieMachineDesc.requestFocus();
            valid=false;
        }
        if (EditTextUtils.checkIfTextEmpty(tieEnterMachineName.getText())){
            tieEnterMachineName.setError("Machine name cannot be blank");
            tieEnterMachineName.requestFocus();
            valid=false;
        }
        return valid;

    }
    /**
     * Collects whichever of the storage and camera permissions are not yet granted. With none
     * missing the picker opens at once; otherwise they are requested with code 403 and
     * onRequestPermissionsResult takes over.
     */
    @Override public void onAddNewPhoto(){
        int counter=0;
        permissions = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            counter=1;
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            counter=1;
            permissions.add(android.Manifest.permission.CAMERA);

        }
        if (counter==0) showPicDialog();
        else if(!permissions.isEmpty())
            requestPermissions(permissions.toArray(new String[permissions.size()]), 403);

    }

    private void showPicDialog() {
        // Registers this fragment as the picker's target before showing it.
        mPicDialogFragment.setTargetFragment(this, 0);
        mPicDialogFragment.show(getFragmentManager(), "pic_dialog");
    }


    /**
     * Shows a snackbar whose action opens this app's page in system settings, where camera and
     * storage can be granted by hand.
     */
    private void forwardToAppDetailsSettings(){
        Snackbar snackbar = Snackbar.make(getView(), "You need to grant access to Camera and Storage", Snackbar.LENGTH_LONG);

        snackbar.setAction("Grant", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                        "package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.accent));
        snackbar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,  permissions, grantResults);

        switch (requestCode) {
            case 403: {
                // An interrupted request gives no results, so nothing was granted.
                if (grantResults.length == 0) break;

                for (int i=0; i<permissions.length;i++) {
                    // The first denied permission ends handling. The settings prompt appears only
                    // when the system would no longer show a rationale; otherwise nothing happens
                    // and the user can try again.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                            Log.d(OnBoardingUserFragment.class.getSimpleName(),"Storage perm denied");
                            forwardToAppDetailsSettings();
                        }
                        return;
                    }
                }
                // Reached only when every requested permission was granted.
                showPicDialog();

                break;
            }

            default:
                break;
        }
    }
    @Override public void onPicPathReturn(Uri path) {
        // Each URI is appended, so it goes out with the next submit and is kept in saved state.
        machinePicAdapter.addImageData(path);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Stores the collected images so that onViewCreated can restore them after recreation, for
        // example after a rotation.
        outState.putParcelableArrayList(BUNDLE_IMAGES_URI_KEY, machinePicAdapter.getImages());
        super.onSaveInstanceState(outState);
    }
}
