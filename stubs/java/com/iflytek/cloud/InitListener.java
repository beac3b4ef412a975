/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: told the outcome of creating a
 * recognizer, on the main looper.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
