// Stand-in for Android-PickerView, which no registry serves: a bottom dialog with one to three
// linked wheels (level 2 lists the children of the level-1 choice, level 3 those of the level-2
// choice). 确定 calls OnOptionsSelectListener with the three indices (0 for missing levels).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;

    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LinearLayout root = createDefaultLayout();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(0, dp(8), 0, dp(8));
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel3 = new WheelView(context);
        WheelView[] all = {wheel1, wheel2, wheel3};
        for (WheelView wheel : all) {
            styleWheel(wheel);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillWheel2(index);
            }
        });
        wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillWheel3(wheel1.getCurrentItem(), index);
            }
        });
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1.setAdapter(new ArrayWheelAdapter<Object>(toObjects(options1Items)));
        wheel1.setCurrentItem(0);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillWheel2(0);
    }

    // Level 2 shows the children of level-1 item i1 and starts on its first entry.
    private void fillWheel2(int i1) {
        if (options2Items == null) {
            return;
        }
        wheel2.setAdapter(new ArrayWheelAdapter<Object>(toObjects(childAt(options2Items, i1))));
        wheel2.setCurrentItem(0);
        fillWheel3(i1, 0);
    }

    private void fillWheel3(int i1, int i2) {
        if (options3Items == null) {
            return;
        }
        List<? extends List<?>> level3 = childAt(options3Items, i1);
        wheel3.setAdapter(new ArrayWheelAdapter<Object>(toObjects(childAt(level3, i2))));
        wheel3.setCurrentItem(0);
    }

    private static <E> E childAt(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    private static List<Object> toObjects(List<?> list) {
        List<Object> result = new ArrayList<>();
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    wheel2.getCurrentItem(), wheel3.getCurrentItem(), contentView);
        }
    }
}
