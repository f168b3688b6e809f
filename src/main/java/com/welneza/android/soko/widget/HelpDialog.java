/*
 * Builds a help dialog from its arguments. onCreateView reads a parcelled HelpModel and the
 * optional button settings, shows or hides the icon and each button, and routes button taps either
 * to a ClickListener or to dismiss. onDismiss reads the same model again to report its type to the
 * target fragment. The arguments must hold HELP_MODEL_EXTRA before the dialog is shown, because
 * both methods dereference the model. HelpModel is a Parcelable carrier whose four fields are
 * written and read in one fixed order.
 */
package com.welneza.android.soko.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.DialogDismiss;

/**
 * A help or news dialog: icon, title, description and up to two buttons, from a HelpModel in the
 * arguments. The negative button shows unless SHOW_NEGATIVE_BTN is false; the positive one only when
 * POSITIVE_BTN_TEXT is given and SHOW_POSITIVE_BTN isn't false. On dismiss a target fragment that is
 * a DialogDismiss hears of it with the model's type.
 */
public class HelpDialog extends DialogFragment {

    /**
     * Argument keys. Callers fill a Bundle with these and set it as the dialog's arguments before
     * showing it.
     */
    public static final String HELP_MODEL_EXTRA = "help_model_extra";
    public static final String POSITIVE_BTN_TEXT = "positive_btn_text";
    public static final String NEGATIVE_BTN_TEXT = "negative_btn_text";
    public static final String SHOW_POSITIVE_BTN = "show_positive_btn";
    public static final String SHOW_NEGATIVE_BTN = "show_negative_btn";

    /**
     * Optional. When set, button taps go to it instead of closing the dialog, so the listener
     * decides whether to dismiss.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onPositive();

        void onNegative();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_dialog, container, false);
        Bundle args = getArguments();
        HelpModel model = args.getParcelable(HELP_MODEL_EXTRA);

        ImageView icon = view.findViewById(R.id.iv_help_icon);
        // Zero is never a valid Android resource id, so an unset icon removes the image view from
        // the layout.
        if (model.icon != 0) {
            icon.setImageResource(model.icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_help_title)).setText(model.title);
        ((TextView) view.findViewById(R.id.tv_help_description)).setText(model.description);

        Button positive = view.findViewById(R.id.btn_help_positive);
        String positiveText = args.getString(POSITIVE_BTN_TEXT);
        // For a bundle holding only the model, getString returns null here. The positive button is
        // then hidden, while the negative one below still shows with its layout text.
        if (positiveText != null && args.getBoolean(SHOW_POSITIVE_BTN, true)) {
            positive.setText(positiveText);
            positive.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onPositive();
                else dismiss();
            });
        } else {
            positive.setVisibility(View.GONE);
        }

        Button negative = view.findViewById(R.id.btn_help_negative);
        if (args.getBoolean(SHOW_NEGATIVE_BTN, true)) {
            String negativeText = args.getString(NEGATIVE_BTN_TEXT);
            // Without NEGATIVE_BTN_TEXT the button keeps the text the layout gives it.
            if (negativeText != null) negative.setText(negativeText);
            negative.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onNegative();
                else dismiss();
            });
        } else {
            negative.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // onDismiss runs however the dialog closes, including a back press or an outside tap, so
        // the target hears of those too and not only of button dismissals.
        super.onDismiss(dialog);
        Fragment target = getTargetFragment();
        // The instanceof test also rejects a null target, so a dialog shown without
        // setTargetFragment reports nothing.
        if (target instanceof DialogDismiss) {
            HelpModel model = getArguments().getParcelable(HELP_MODEL_EXTRA);
            ((DialogDismiss) target).onDismiss(dialog, model.type);
        }
    }

    public static class HelpModel implements Parcelable {
        private int icon;
        private String title;
        private String description;
        /**
         * Handed back to the DialogDismiss target on dismiss, letting one target tell its dialogs
         * apart.
         */
        private int type;

        public HelpModel() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one order
         * without the other mixes up icon, title, description and type.
         */
        protected HelpModel(Parcel in) {
            icon = in.readInt();
            title = in.readString();
            description = in.readString();
            type = in.readInt();
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(icon);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        public static final Creator<HelpModel> CREATOR = new Creator<HelpModel>() {
            @Override
            public HelpModel createFromParcel(Parcel in) {
                return new HelpModel(in);
            }

            @Override
            public HelpModel[] newArray(int size) {
                return new HelpModel[size];
            }
        };
    }
}
