/*
 * Response whose data is a WxPayData bean.
 */
package com.lanvotor.result;

import com.lanvotor.bean.WxPayData;

public class ResultSetleIn extends BaseResult {
    public WxPayData data;
}
