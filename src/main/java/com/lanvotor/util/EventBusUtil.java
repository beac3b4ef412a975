/*
 * Posts any object to the default EventBus for its registered subscribers.
 */
package com.lanvotor.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }
}
