/*
 * Shows a two-option radio dialog and returns the picked label to its target fragment. It always
 * inflates the gender layout; for type 3, set through newDialog's arguments, it relabels the title
 * and both options as job types. Checking an option builds an Intent holding the chosen string
 * under the key gender_extra. It calls the target fragment's onActivityResult with RESULT_OK and
 * the target request code, then dismisses. If no target fragment is set, the dialog just closes
 * without sending anything.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welneza.android.core.R;

public final class OnBoardingRadioGroupDialogFragment extends DialogFragment {

    /**
     * Read from the arguments in onCreate; it is 0 when there are no arguments or no value, which
     * keeps the gender labels.
     */
    int dialog_type;

    public OnBoardingRadioGroupDialogFragment() {
    }

    public static OnBoardingRadioGroupDialogFragment newDialog(int type_of_dialog) {
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the type survives the fragment being recreated.
        args.putInt("type_of_dialog", type_of_dialog);
        OnBoardingRadioGroupDialogFragment fragment = new OnBoardingRadioGroupDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app theme to the dialog in place of the default dialog theme.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.AppTheme
        );
        if (getArguments() != null) {
            dialog_type = getArguments().getInt("type_of_dialog", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's inflater, so getActivity() must be non-null when the view is
        // created.
        LayoutInflater li = getActivity().getLayoutInflater();
        View inflate = li.inflate(R.layout.dialog_gender, container, false);
        RadioGroup rgRegistrationgender_parent = inflate.findViewById(R.id.rgRegistrationgender_parent);
        // type 3 turns the gender dialog into a job type dialog
        if (dialog_type == 3) {
            ((TextView) inflate.findViewById(R.id.tvInstruction)).setText("Job Type");
            ((TextView) rgRegistrationgender_parent.findViewById(R.id.rbOnboarding_gender_male)).setText("Part Time");
            ((TextView) rgRegistrationgender_parent.findViewById(R.id.rbOnboarding_gender_female)).setText("Full Time");
        }
        rgRegistrationgender_parent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same string serves as the result extra key and as the log tag.
                String gender_extra = "gender_extra";
                Log.d(gender_extra, "jvjjnv");
                String gender_string;
                // Example: in a type 3 dialog the female button maps to Full Time and the male
                // button to Part Time, matching the relabelled texts.
                if (checkedId == R.id.rbOnboarding_gender_female) {
                    gender_string = "Female";
                    if (dialog_type == 3)
                        gender_string = "Full Time";
                } else if (checkedId == R.id.rbOnboarding_gender_male) {
                    gender_string = "Male";
                    if (dialog_type == 3)
                        gender_string = "Part Time";
                } else {
                    // Any other id, such as -1 when the check is cleared, sends no result and
                    // leaves the dialog open.
                    return;
                }
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra(gender_extra, gender_string);
                    // Delivers the result straight to the target fragment; the request code is
                    // whatever the caller passed to setTargetFragment.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
                dismiss();
            }
        });
        return inflate;
    }
}
