// Stand-in for the MaterialSpinner library: a Spinner whose raw row 0 is always a hint row.
// The caller's adapter is shown from raw row 1 on, and the caller's listener receives
// list positions (raw position - 1, so -1 for the hint).
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {
    private static final String DEFAULT_HINT = "Select";

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence hint = DEFAULT_HINT;
    private CharSequence floatingLabel;
    private HintAdapter hintAdapter;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner);
        String text = a.getString(R.styleable.MaterialSpinner_ms_hint);
        a.recycle();
        if (text != null && text.length() > 0) {
            hint = text;
        }
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (hintAdapter != null) {
            hintAdapter.release();
        }
        hintAdapter = adapter == null ? null : new HintAdapter(adapter);
        super.setAdapter(hintAdapter);
    }

    /** Selects raw row n (row 0 is the hint) at once; the listener is told on the next loop. */
    @Override
    public void setSelection(int n) {
        if (n >= 0 && n < getCount()) {
            super.setSelection(n, false);
        }
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** The caller's item at the selected row, or null while the hint row is selected. */
    @Override
    public Object getSelectedItem() {
        int position = getSelectedItemPosition();
        return hintAdapter == null || position < 1 ? null : hintAdapter.inner.getItem(position - 1);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (hintAdapter != null) {
            hintAdapter.notifyDataSetChanged();
        }
    }

    /** Sets the small label drawn above the selection; the first one adds room for it. */
    public void setFloatingLabelText(CharSequence text) {
        if (floatingLabel == null) {
            int room = (int) (labelPaint.getTextSize() * 1.3f);
            setPadding(getPaddingLeft(), getPaddingTop() + room, getPaddingRight(), getPaddingBottom());
        }
        floatingLabel = text == null ? "" : text;
        invalidate();
    }

    /**
     * Draws only a gray label at the top, with no underline, error text or label animation, unlike
     * the library's MaterialSpinner, which also draws an underline beneath the selection and
     * floats its label in.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatingLabel != null && floatingLabel.length() > 0) {
            canvas.drawText(floatingLabel.toString(), getPaddingLeft(), labelPaint.getTextSize(), labelPaint);
        }
    }

    /** Puts a hint row before the caller's rows and forwards the caller's change notices. */
    private class HintAdapter extends BaseAdapter {
        final SpinnerAdapter inner;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HintAdapter(SpinnerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : inner.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : inner.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : inner.getDropDownView(position - 1, reusable(convertView), parent);
        }

        @Override
        public boolean isEnabled(int position) {
            return position > 0;
        }

        private View reusable(View convertView) {
            return convertView == null || convertView.getTag() == HintAdapter.class ? null : convertView;
        }

        private View hintView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(Color.GRAY);
            view.setText(hint);
            view.setTag(HintAdapter.class);
            return view;
        }
    }
}
