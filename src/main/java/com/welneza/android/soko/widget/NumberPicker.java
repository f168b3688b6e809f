/*
 * A numeric input that pairs a text field with decrement and increment buttons and keeps button
 * steps within a lower and upper bound. Clicks step the value by one. A long press on increment
 * repeats the step every 50 ms through a Handler until the bound is reached or the finger lifts,
 * while a long press on decrement steps once. A TextWatcher, attached by setValue and detached
 * when state is saved, flags typed values above the upper bound. The bounds and the Handler are
 * shared by the click handlers, the repeating Runnable and the watcher.
 */
package com.welneza.android.soko.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.soko.R;

import java.util.Locale;

public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private final String TAG = NumberPicker.class.getSimpleName();

    @BindView(R.id.btn_decrement)
    Button btnDecrement;
    @BindView(R.id.btn_increment)
    Button btnIncrement;

    @BindView(R.id.et_holder)
    EditText editText;

    /**
     * Both bounds stay 0 until setMin and setMax are called, so with neither set a field showing 0
     * cannot be stepped either way.
     */
    private int minValue;
    /**
     * Created on the constructing thread, so the repeating increment runs there and can update the
     * EditText directly.
     */
    private Handler handler;
    private int maxValue;

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        handler = new Handler();

        // inflate view
        LayoutInflater.from(context).inflate(R.layout.number_picker_layout, this, true);

        // Must follow the inflate call, since binding looks up the buttons and field by id among
        // this view's children.
        ButterKnife.bind(this);

        // Both buttons share this view's click and long-click handlers, which branch on the
        // clicked view's id.
        btnDecrement.setOnClickListener(this);
        btnDecrement.setOnLongClickListener(this);
        btnIncrement.setOnClickListener(this);
        btnIncrement.setOnLongClickListener(this);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        editText.clearFocus();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // setValue is the only place the watcher is added again, so range errors stop showing
        // until it is next called.
        editText.removeTextChangedListener(textWatcher);
        return super.onSaveInstanceState();
    }

    public void setMin(int minDefault) {
        this.minValue = minDefault;
    }

    public void setMax(int minDefault) {
        this.maxValue = minDefault;
    }


    public void setValue(int value) {
        // The text is set before the watcher is attached, so the starting value is not checked
        // against the upper bound.
        editText.setText(parseStringFromInteger(value));
        editText.addTextChangedListener(textWatcher);
    }

    public static String parseStringFromInteger(int value) {
        // Locale.ENGLISH keeps the digits ASCII, so Integer.parseInt can read back what this
        // writes.
        return String.format(Locale.ENGLISH, "%d", value);
    }

    public int getValue() {
        return Integer.parseInt(editText.getText().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_decrement:
                String editStr = editText.getText().toString();
                // An empty field counts as 0; with min 1, "3" becomes "2", while "1" or empty
                // leaves the text unchanged.
                int editTextVal = Integer.parseInt(editStr.isEmpty()? "0" : editStr);
                if (editTextVal <= minValue)
                    return;

                editText.setText(parseStringFromInteger(--editTextVal));
                break;
            case R.id.btn_increment:

                String strVal = editText.getText().toString();
                int value = Integer.parseInt(strVal.isEmpty()? "0" : strVal);
                // With max 5, "4" becomes "5" and "5" stays, so clicks never step past the upper
                // bound.
                if (value >= maxValue) return;

                editText.setText(parseStringFromInteger(++value));
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.btn_decrement:
                String editStr = editText.getText().toString();
                int editTextVal = Integer.parseInt(editStr.isEmpty()? "0" : editStr);
                // A long press on decrement steps down once like a click, and returning true keeps
                // a click from following.
                if (editTextVal <= minValue)
                    return true;

                editText.setText(parseStringFromInteger(--editTextVal));
                break;
            case R.id.btn_increment:
                // The first step runs at once, and the touch listener is attached so that lifting
                // or cancelling the touch stops the repeat.
                handler.post(recurringIncrementRunnable);
                view.setOnTouchListener(incrementListener);
                break;
        }

        return true;
    }

    private Runnable recurringIncrementRunnable = new Runnable() {
        @Override
        public void run() {
            String strVal = editText.getText().toString();
            int value = Integer.parseInt(strVal.isEmpty()? "0" : strVal);

            // Stopping here ends the chain; with max 5 and "2", runs at 0, 50 and 100 ms show 3, 4
            // and 5, and the next run ends.
            if (value >= maxValue) {
                handler.removeCallbacks(this);
                return;
            }

            editText.setText(parseStringFromInteger(++value));

            // Reposting itself is what makes the step repeat until the bound or the touch listener
            // removes it.
            handler.postDelayed(this, 50);
        }
    };

    private OnTouchListener incrementListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // ACTION_UP or ACTION_CANCEL stops the repeat. The listener then detaches itself and returns
            // false, so the button still handles the touch normally.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // up
                Log.d(TAG, "onTouch: up!");
                handler.removeCallbacks(recurringIncrementRunnable);
                view.setOnTouchListener(null);

            }

            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d(TAG, "afterTextChanged: " + editable.toString() + "::" + maxValue);
            String text = editable.toString();
            // Only values above the upper bound get an error; empty text or values below the lower
            // bound clear it.
            if (!text.isEmpty() && Integer.parseInt(text) > maxValue)
                editText.setError("Number of units are greater than what is required.");
            else
                editText.setError(null);
        }
    };
}
