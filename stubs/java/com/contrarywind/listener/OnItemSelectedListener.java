// Stand-in for Android-PickerView (com.contrarywind wheel part), which no registry serves:
// called when the user settles a WheelView on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
