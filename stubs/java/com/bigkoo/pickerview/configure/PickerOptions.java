// Stand-in for Android-PickerView, which no registry serves: the settings a builder collects
// and hands to its picker view.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    // Custom layout (0 = the picker's own layout) and the callback that sets it up.
    public int layoutRes;
    public CustomListener customListener;

    public String titleText = "";
    public int textSizeContent = 18;
    public int dividerColor = 0xFFDDDDDD;
    public int textColorCenter = 0xFF333333;
    public int textColorOut = 0xFFAAAAAA;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isCenterLabel = true;

    // Time picker: year, month, day, hour, minute, second.
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public int[] textXOffsets = new int[6];
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
