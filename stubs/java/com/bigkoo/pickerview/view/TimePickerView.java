// Stand-in for Android-PickerView, which no registry serves: a bottom dialog with year / month /
// day / hour / minute / second wheels (shown per the builder's type flags) limited to the
// builder's date range. returnData calls OnTimeSelectListener with the chosen date. With a custom
// layout, the wheels are the ones with ids year, month, day, hour, min and second inside the
// layout's container with id timepicker.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final WheelView[] wheels = new WheelView[WHEEL_IDS.length];
    // Value shown at index 0 of each wheel; the wheels hold consecutive numbers.
    private final int[] firstValue = new int[WHEEL_IDS.length];

    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2100);

        View root;
        if (options.layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(options.layoutRes, null, false);
            ViewGroup container = root.findViewById(idOf("timepicker"));
            for (int i = 0; i < WHEEL_IDS.length; i++) {
                wheels[i] = container.findViewById(idOf(WHEEL_IDS[i]));
            }
            if (options.customListener != null) {
                options.customListener.customLayout(root);
            }
        } else {
            LinearLayout layout = createDefaultLayout();
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setPadding(0, dp(8), 0, dp(8));
            for (int i = 0; i < WHEEL_IDS.length; i++) {
                wheels[i] = new WheelView(context);
                container.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root = layout;
        }
        setContentView(root);

        for (int i = 0; i < WHEEL_IDS.length; i++) {
            styleWheel(wheels[i]);
            wheels[i].setLabel(options.labels[i]);
            wheels[i].setTextXOffset(options.textXOffsets[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        wheels[YEAR].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillMonths(value(MONTH));
            }
        });
        wheels[MONTH].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays(value(DAY));
            }
        });
        fill(HOUR, 0, 23, 0);
        fill(MINUTE, 0, 59, 0);
        fill(SECOND, 0, 59, 0);
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private int idOf(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void setDate(Calendar date) {
        Calendar c = (Calendar) date.clone();
        if (c.before(start)) {
            c = (Calendar) start.clone();
        } else if (c.after(end)) {
            c = (Calendar) end.clone();
        }
        fill(YEAR, start.get(Calendar.YEAR), end.get(Calendar.YEAR), c.get(Calendar.YEAR));
        fillMonths(c.get(Calendar.MONTH) + 1);
        fillDays(c.get(Calendar.DAY_OF_MONTH));
        wheels[HOUR].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheels[MINUTE].setCurrentItem(c.get(Calendar.MINUTE));
        wheels[SECOND].setCurrentItem(c.get(Calendar.SECOND));
    }

    // Months of the selected year, cut to the range in the first and last year.
    private void fillMonths(int wanted) {
        int year = value(YEAR);
        int min = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int max = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        fill(MONTH, min, max, wanted);
        fillDays(value(DAY));
    }

    // Days of the selected month, cut to the range in the first and last month.
    private void fillDays(int wanted) {
        int year = value(YEAR);
        int month = value(MONTH);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int min = 1;
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            min = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            max = end.get(Calendar.DAY_OF_MONTH);
        }
        fill(DAY, min, max, wanted);
    }

    // Puts min..max on a wheel and selects wanted (kept within min..max).
    private void fill(int wheel, int min, int max, int wanted) {
        List<String> items = new ArrayList<>();
        for (int v = min; v <= max; v++) {
            items.add(wheel >= HOUR ? String.format("%02d", v) : String.valueOf(v));
        }
        firstValue[wheel] = min;
        wheels[wheel].setAdapter(new ArrayWheelAdapter<String>(items));
        wheels[wheel].setCurrentItem(Math.max(min, Math.min(max, wanted)) - min);
    }

    private int value(int wheel) {
        return firstValue[wheel] + wheels[wheel].getCurrentItem();
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(YEAR), value(MONTH) - 1, value(DAY), value(HOUR), value(MINUTE), value(SECOND));
        options.timeSelectListener.onTimeSelect(c.getTime(), contentView);
    }
}
