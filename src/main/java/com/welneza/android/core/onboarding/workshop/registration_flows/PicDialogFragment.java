/*
 * Dialog that takes a new photo or picks one from the gallery, then passes its Uri to a target
 * fragment that implements PicReceivable. For a photo it creates a jpg file in external storage,
 * exposes it through a FileProvider Uri and starts the camera with request code 10. For the
 * gallery it starts an image picker with request code 13. On RESULT_OK, onActivityResult sends the
 * stored Uri or the picker's Uri, and it then dismisses in every case. The pending photo Uri is
 * saved with the instance state so it survives recreation while the camera is open.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welneza.android.core.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public final class PicDialogFragment extends DialogFragment {

    /**
     * Stub for the delete button; it is inflated only when pic_type is 1.
     */
    @BindView(R.id.vsDeleteButton)
    ViewStub vsDeletePic;

    /**
     * 1 shows the delete button; -1 when the arguments hold no type; 0 when the dialog is built
     * with the no-argument newDialog.
     */
    private int pic_type;

    public PicDialogFragment() {
    }

    /**
     * Sets no arguments, so pic_type stays 0 and the delete button is not shown.
     */
    public static PicDialogFragment newDialog(){
        return new PicDialogFragment();
    }

    public static PicDialogFragment newDialog(int type) {
        Bundle args = new Bundle(1);
        args.putInt("type_dialog", type);
        PicDialogFragment pidFrag = new PicDialogFragment();
        pidFrag.setArguments(args);
        return pidFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera's target Uri; without it, a result that arrives after recreation
            // would send null.
            photoFileUri = savedInstanceState.getParcelable("photo_file_uri");
        }
        setStyle(
                DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
        );
        if (getArguments() != null) {
            pic_type = getArguments().getInt("type_dialog", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_profile_pic, container, false);
        // Binds the stub field and both button handlers, which must happen before onViewCreated
        // reads vsDeletePic.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pic_type == 1) {
            // A ViewStub can be inflated only once; this runs once per view creation, and each
            // creation gets a fresh stub.
            final Button bDeletePic = (Button) vsDeletePic.inflate();
            bDeletePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends null as the path, so the receiver gets no picture.
                    if (getTargetFragment() != null && getTargetFragment() instanceof PicReceivable) {
                        ((PicReceivable) getTargetFragment()).onPicPathReturn(null);
                    }
                    // Dismisses without throwing even if the fragment state has already been
                    // saved.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @OnClick(R.id.bDialog_takePhoto)
    void onTvTakePhotoClick(){
        try {
            // The Uri is stored before the camera returns, because the camera's result intent is
            // not read for it.
            photoFileUri = takePhoto(10);
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be created, the dialog closes without any result.
            dismissAllowingStateLoss();
        }
    }

    @OnClick(R.id.bDialogChoosePhoto)
    void onTvChoosePhoto(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 13 marks gallery results in onActivityResult.
        startActivityForResult(
                intent,
                13
        );

    }

    private Uri photoFileUri;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_file_uri", photoFileUri);
    }

    @NonNull
    private Uri takePhoto(int code) throws IOException {
        Calendar cal = Calendar.getInstance();
        long currMillis = cal.getTimeInMillis();
        // Example: at 1000 ms the prefix is pic_1000, and createTempFile adds random digits before
        // the .jpg suffix.
        String concatImg = "pic_" + currMillis;
        File imgFile = File.createTempFile(
                concatImg,
                ".jpg",
                Environment.getExternalStorageDirectory()
        );
        imgFile.deleteOnExit();
        String abs = imgFile.getAbsolutePath();
        // A content:// address, since a file:// one in an intent throws from Android 7 on.
        Uri outUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imgFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The code argument comes back as requestCode in onActivityResult; the only caller here
        // passes 10.
        startActivityForResult(intent, code);
        return outUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera result sends the stored photoFileUri, not data, because the output
        // location was set with EXTRA_OUTPUT.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (getTargetFragment() != null && getTargetFragment() instanceof PicReceivable) {
                ((PicReceivable) getTargetFragment()).onPicPathReturn(photoFileUri);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            // gallery
            if (getTargetFragment() != null && getTargetFragment() instanceof PicReceivable) {
                ((PicReceivable) getTargetFragment()).onPicPathReturn(data.getData());
            }
        }
        // Also runs for cancelled or other results, so the dialog closes after every return to
        // this onActivityResult.
        dismissAllowingStateLoss();
    }
}
