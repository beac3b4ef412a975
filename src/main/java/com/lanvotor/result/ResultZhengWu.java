/*
 * Response whose data is a list of LinkItem beans, the same shape as ResultXinYongCity.
 */
package com.lanvotor.result;

import com.lanvotor.bean.LinkItem;

import java.util.List;

public class ResultZhengWu extends BaseResult {
    public List<LinkItem> data;
}
