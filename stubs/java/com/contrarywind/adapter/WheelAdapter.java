// Stand-in for Android-PickerView (com.contrarywind wheel part), which no registry serves:
// the item source of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
