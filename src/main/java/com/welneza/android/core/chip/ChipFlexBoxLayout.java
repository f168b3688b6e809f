/*
 * Builds a wrapping row of removable chips followed by one trailing text field that opens a pick
 * list. setChipsAdapter creates that field and hands it the adapter. Choosing an item from the
 * field's popup makes a chip, records the item in selectedItems and takes it out of the adapter.
 * Deleting a chip asks for confirmation and, once the outside listener calls back, puts the item
 * back into the adapter. The container passes its clicks and focus on to the field, and the
 * field's focus swaps the container's underline background.
 */
package com.welneza.android.core.chip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.welneza.android.core.R;

import java.util.ArrayList;
import java.util.List;

public class ChipFlexBoxLayout extends FlexboxLayout {
    /**
     * Source of choosable items, kept in step with selectedItems by the choose and delete paths:
     * chosen items are removed from it and deleted ones added back.
     */
    ArrayAdapter<Object> chipsAdapter;

    public interface RemoveChipInteface {
        void doRemoveItem();
    }

    public interface ItemDeletedListener {
        void onItemDeleted(Object removedObject, RemoveChipInteface removeChipInt);
    }

    /**
     * Items chosen through the popup, in the order they were chosen; getSelectedItems hands out
     * this same list, not a copy.
     */
    List<Object> selectedItems;
    ItemDeletedListener mItemDeletedListener;

    /**
     * Trailing input field; it stays null until the first setChipsAdapter call, and each use of it
     * here checks for that.
     */
    PromptPopListEditText popListEditText;


    public ChipFlexBoxLayout(Context context) {
        this(context, null);
    }

    public ChipFlexBoxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipFlexBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attributeset, int i) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);

        Resources r = getResources();
        float density = r.getDisplayMetrics().density;

        // Only bottom padding, 4 dp converted with the display density: at density 2.0 this is 8
        // px, and at 1.5 it is 6 px because the cast truncates.
        setPadding((int) 0, 0, 0, (int) (4 * density));
        selectedItems = new ArrayList<>();
        setBackgroundResource(R.drawable.line);

        // A tap anywhere on the container is passed to the field, whose click handler shows the
        // popup if one has already been built.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popListEditText != null) {
                    popListEditText.performClick();
                }
            }
        });
        // Focus is handed straight on to the field, so focusing the container opens the field's
        // popup through the field's own focus handler.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (popListEditText != null) {
                        popListEditText.requestFocus();
                    }
                }
            }
        });
    }

    void createNewChip(final Context context, Object selectedItem) {
        final ChipView chipView = new ChipView(context);

        FlexboxLayout.LayoutParams chipViewLayoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Resources r = getResources();

        float density = r.getDisplayMetrics().density;
        int margin = (int) (4 * density);

        chipViewLayoutParams.setMargins(margin, margin, 0, 0);
        chipView.setLayoutParams(chipViewLayoutParams);
        chipView.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip is not removed when its delete button is pressed; the user must first
                // confirm in this dialog, and "No" or cancelling leaves everything as it is.
                new AlertDialog.Builder(getContext())
                        .setMessage("Are you sure you want to delete this skill")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a listener the Yes button does nothing; with one, the
                                // chip goes away only when the listener calls doRemoveItem, so the
                                // listener can refuse or delay the removal.
                                if (mItemDeletedListener != null) {
                                    mItemDeletedListener.onItemDeleted(chipView.getChipItem(), new RemoveChipInteface() {
                                        @Override
                                        public void doRemoveItem() {
                                            // The item goes back into the adapter so it can be
                                            // picked again; this relies on chipsAdapter having
                                            // been set by setChipsAdapter.
                                            if (chipView.getChipItem() != null) {
                                                selectedItems.remove(chipView.getChipItem());
                                                chipsAdapter.add(chipView.getChipItem());
                                            }
                                            removeView(chipView);
                                        }
                                    });

                                }

                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();


            }
        });
        // The item's toString becomes the label, so a null item throws here.
        chipView.setChipLabelItem(selectedItem);
        // Chips go before the trailing input field
        addView(chipView, getChildCount() - 1);

    }

    public void setItemDeletedListener(ItemDeletedListener itemDeletedListener) {
        mItemDeletedListener = itemDeletedListener;
    }

    /**
     * The cast is unchecked, so the adapter must accept the chosen item objects through add and
     * remove. The first call builds the field and its listeners, and later calls only give the
     * existing field the new adapter.
     */
    public void setChipsAdapter(ArrayAdapter<?> chipsAdapters) {
        chipsAdapter = (ArrayAdapter<Object>) chipsAdapters;
        if (popListEditText == null) {
            popListEditText = new PromptPopListEditText(getContext(), null, R.style.EditTextTheme);
            FlexboxLayout.LayoutParams editTextLayoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Resources r = getResources();
            float density = r.getDisplayMetrics().density;
            int margin = (int) (8 * density);
            editTextLayoutParams.setMargins(margin, margin, 0, 0);
            popListEditText.setGravity(Gravity.CENTER_VERTICAL);
            popListEditText.setLayoutParams(editTextLayoutParams);
            popListEditText.setMinimumWidth(r.getDimensionPixelSize(R.dimen.minimum_clickable_width));
            popListEditText.setCursorVisible(true);
            popListEditText.setHint("Add Skill");
            popListEditText.setPopUpAdapter(chipsAdapters);
            popListEditText.setItemChosenListener(new PromptPopListEditText.ItemChosenListener() {
                @Override
                public void onItemChosen(Object selectedItem) {
                    // The chip view is built first, then the item is recorded and removed from the
                    // adapter, which drops it from the popup list.
                    createNewChip(getContext(), selectedItem);
                    selectedItems.add(selectedItem);
                    chipsAdapter.remove(selectedItem);
                }
            });
            popListEditText.setFocusListener(new PromptPopListEditText.FocusListener() {

                @Override
                public void onFocusChange(boolean hasFocus) {
                    // Underline turns to the activated drawable while the field has focus and back
                    // to the plain one when it loses focus.
                    if(hasFocus){
                        setBackgroundResource(R.drawable.line_activated);
                    }else{
                        setBackgroundResource(R.drawable.line);
                    }
                }
            });
            // Added as the last child, which the insert index in createNewChip depends on.
            addView(popListEditText);

        } else {
            popListEditText.setPopUpAdapter(chipsAdapters);
        }
    }

    public List<Object> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns null both when the field does not exist yet and when it has no hint.
     */
    public String getHint() {
        if (popListEditText != null) {
            CharSequence hint = popListEditText.getHint();
            return hint != null ? hint.toString() : null;
        }
        return null;
    }

    public void setHint(CharSequence hint) {
        if (popListEditText != null) {
            popListEditText.setHint(hint);
        }

    }
    /**
     * Adds only chip views: selectedItems and the adapter are left unchanged. Call it after
     * setChipsAdapter so each chip is inserted before the field.
     */
    public void setChipItems(List<?> chipItems){
        int size = chipItems.size();
        for(int i =0;i<size;i++){
            createNewChip(getContext(),chipItems.get(i));
        }
    }
}
