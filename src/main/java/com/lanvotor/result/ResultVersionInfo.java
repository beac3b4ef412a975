/*
 * Response carrying an Android download URL, a version code, a version name and a forced-upgrade
 * flag. The snake_case field names are the JSON keys themselves.
 */
package com.lanvotor.result;

public class ResultVersionInfo extends BaseResult {
    public DataVersion data;

    public static class DataVersion {
        public String android_download_url;
        public boolean android_forced_upgrade;
        public int android_version_code;
        public String android_version_name;
    }
}
