/*
 * Shows one chosen item as a chip: a horizontal row, inflated from chip_content, with a text label
 * and a delete button. ChipFlexBoxLayout gives it the item and the delete handler and reads the
 * item back through getChipItem when the chip is deleted.
 */
package com.welneza.android.core.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneza.android.core.R;

class ChipView extends LinearLayout {

    private TextView atvChipLabel;
    private ImageButton ibChipDelete;

    private Object selectedItem;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutChip(context, attrs, defStyleAttr);
    }

    private void initLayoutChip(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The children are then read by position, so chip_content must put the TextView first and
        // the ImageButton second, directly under this layout.
        inflater.inflate(R.layout.chip_content, this, true);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.chip_drawable);
        atvChipLabel = (TextView) getChildAt(0);
        ibChipDelete = (ImageButton) getChildAt(1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChipView);
        // A label set in XML becomes a String item and is shown the same way as an item set in
        // code.
        if (typedArray.hasValue(R.styleable.ChipView_label)) {
            setChipLabelItem(typedArray.getString(R.styleable.ChipView_label));
        }
        typedArray.recycle();
    }

    /**
     * Keeps the item itself, not just its text, so a delete can give back the exact object that
     * was chosen.
     */
    void setChipLabelItem(Object selectedItem) {
        this.selectedItem = selectedItem;
        atvChipLabel.setText(selectedItem.toString());
    }

    void setOnDeleteListener(OnClickListener onClickListener) {
        ibChipDelete.setOnClickListener(onClickListener);
    }

    Object getChipItem() {
        return selectedItem;
    }
}
