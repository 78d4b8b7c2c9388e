package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the range slider widget: a bar with two solid thumbs over min..max. Dragging a thumb
 * moves the selected minimum or maximum, kept inside min..max and in order, and tells the listener.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final T absoluteMinValue, absoluteMaxValue;
    private final Paint paint = new Paint();
    private double normalizedMinValue = 0, normalizedMaxValue = 1;
    private boolean draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawRect(thumbRadius(), y - 2, getWidth() - thumbRadius(), y + 2, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(toScreen(normalizedMinValue), y, thumbRadius(), paint);
        canvas.drawCircle(toScreen(normalizedMaxValue), y, thumbRadius(), paint);
    }

    /** A press takes the nearer thumb and puts it under the finger, as each move does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingMax = x > (toScreen(normalizedMinValue) + toScreen(normalizedMaxValue)) / 2;
        }
        double value = Math.min(1, Math.max(0, (x - thumbRadius()) / (getWidth() - 2 * thumbRadius())));
        if (draggingMax) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        } else {
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMinValue), toValue(normalizedMaxValue));
        }
        return true;
    }

    /** The thumbs fill two thirds of the height that the layout gives. */
    private float thumbRadius() {
        return getHeight() / 3f;
    }

    private float toScreen(double normalizedValue) {
        return (float) (thumbRadius() + normalizedValue * (getWidth() - 2 * thumbRadius()));
    }

    /** T is Integer, as every caller has it. */
    @SuppressWarnings("unchecked")
    private T toValue(double normalizedValue) {
        double min = absoluteMinValue.doubleValue();
        return (T) Integer.valueOf((int) Math.round(min + normalizedValue * (absoluteMaxValue.doubleValue() - min)));
    }
}
