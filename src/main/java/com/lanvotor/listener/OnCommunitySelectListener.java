/*
 * Callback that hands back the ResultSheQuList.DataSheQu entry that was picked.
 */
package com.lanvotor.listener;

import com.lanvotor.result.ResultSheQuList;

public interface OnCommunitySelectListener  {
    void onCommunitySelect(ResultSheQuList.DataSheQu dataSheQu);
}
