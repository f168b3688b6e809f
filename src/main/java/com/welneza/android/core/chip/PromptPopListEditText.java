/*
 * Provides a text field that shows a list popup of adapter items and reports the item the user
 * picks. The popup is built the first time the field gains focus while an adapter is set, is
 * anchored below the field, and is shown again on later focus or clicks. ChipFlexBoxLayout sets
 * the adapter and listens for the chosen item and for focus changes. The back key closes an open
 * popup before the normal back handling runs.
 */
package com.welneza.android.core.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.ListPopupWindow;

class PromptPopListEditText extends AppCompatEditText {
    ListPopupWindow itemsPopUpWindow;
    ListAdapter popUpAdapter;


    interface ItemChosenListener {
        void onItemChosen(Object selectedItem);
    }

    interface FocusListener {
        void onFocusChange(boolean hasFocus);
    }

    ItemChosenListener mItemChosenListener;

    FocusListener mFocusListener;

    public PromptPopListEditText(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        // No own background, so the container's underline is the only line drawn under the field.
        setBackgroundDrawable(null);
        setTextIsSelectable(true);
        // Clicks only reopen a popup that an earlier focus has already built; before that they do
        // nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsPopUpWindow != null) {
                    if (!itemsPopUpWindow.isShowing()) {
                        itemsPopUpWindow.show();
                    }
                }
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is reported before the popup logic, on both gaining and losing focus.
                if (mFocusListener != null) {
                    mFocusListener.onFocusChange(hasFocus);
                }
                if (hasFocus) {
                    if (popUpAdapter != null) {
                        // The popup is created lazily on first focus
                        if (itemsPopUpWindow == null) {
                            itemsPopUpWindow = new ListPopupWindow(context);
                            itemsPopUpWindow.setAdapter(popUpAdapter);
                            itemsPopUpWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (mItemChosenListener != null) {
                                        // The chosen item is reported before the popup closes;
                                        // ChipFlexBoxLayout's listener removes it from the
                                        // adapter, so it is gone from the list the next time the
                                        // popup opens.
                                        mItemChosenListener.onItemChosen(parent.getItemAtPosition(position));
                                    }
                                    itemsPopUpWindow.dismiss();
                                }
                            });
                            itemsPopUpWindow.setAnchorView(PromptPopListEditText.this);
                            // Fixed width of 400 pixels, not scaled by display density.
                            itemsPopUpWindow.setWidth(400);
                        }
                        if (!itemsPopUpWindow.isShowing()) {
                            itemsPopUpWindow.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back with the popup open only closes the popup and consumes the key; otherwise the key
        // goes to the default handling.
        if ((paramInt == KeyEvent.KEYCODE_BACK) && (this.itemsPopUpWindow != null) && (this.itemsPopUpWindow.isShowing())) {
            this.itemsPopUpWindow.dismiss();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    void setItemChosenListener(ItemChosenListener itemChosenListener) {
        mItemChosenListener = itemChosenListener;
    }

    void setFocusListener(FocusListener focusListener) {
        this.mFocusListener = focusListener;
    }

    /**
     * Stores the adapter only; once the popup has been built it keeps the adapter it was given at
     * that time.
     */
    void setPopUpAdapter(ListAdapter popUpAdapter) {
        this.popUpAdapter = popUpAdapter;
    }
}
