/*
 * Response whose data is a list of LinkItem beans.
 */
package com.lanvotor.result;

import com.lanvotor.bean.LinkItem;

import java.util.List;

public class ResultXinYongCity extends BaseResult {
    public List<LinkItem> data;
}
