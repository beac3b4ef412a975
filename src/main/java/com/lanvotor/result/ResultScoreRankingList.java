/*
 * Response listing ranking rows; each pairs an integral and a ranking number with a nested User
 * holding a nickname and photo.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultScoreRankingList extends BaseResult {
    public List<DataScoreRanking> data;

    public static class DataScoreRanking {
        public int integral;
        public int ranking;
        public User user;
    }

    public static class User {
        public String nickName;
        public String photo;
    }
}
