/*
 * Response whose data is a list of ItemNews beans.
 */
package com.lanvotor.result;

import com.lanvotor.bean.ItemNews;

import java.util.List;

public class ResultNews extends BaseResult {
    public List<ItemNews> data;
}
