/*
 * Response listing home-page entries, each with an id, a name, a logo and an external link.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultHomeTop extends BaseResult {
    public List<DataHomeTop> data;

    public static class DataHomeTop {
        public String externalLink;
        public int id;
        public String logo;
        public String name;
    }
}
