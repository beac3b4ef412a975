/*
 * Static wrapper around one private SharedPreferences file holding several kinds of data: the
 * login token and profile, the location, permission refusal values, a first-run flag and the
 * shequ_* entries. init must be called before any getter or setter, because preferences and editor
 * are null until then; WKApp does this in onCreate. Every setter writes through one shared editor
 * and calls apply, so later reads in the same process see the value while the disk write happens
 * asynchronously. Getters fall back to different defaults per key ("", null, "0", 0 or -1), so
 * callers must check each key the way its getter does.
 */
package com.lanvotor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserConfig {
    /**
     * USER_CONFIG names the preferences file and the other constants are keys inside it; changing
     * any value leaves data saved under the old name unreachable.
     */
    private static final String USER_CONFIG = "User_Config";
    private static final String USER_TOKEN = "User_Token";
    private static final String USER = "User_Code";
    private static final String REFUSE_LOCATION = "refuse_location";
    private static final String LAST_VERSION = "last_version";
    private static final String USER_ICON = "UserIcon";
    private static final String MOBILE = "Mobile";
    private static final String USER_ID = "user_id";
    private static final String HX_USER_NAME = "hx_user_name";
    private static final String HX_PASSWORD = "hx_password";
    private static final String USER_Name = "user_name";
    private static final String POI_NAME = "poi_name";
    private static final String CITY_NAME = "city_name";
    private static final String CITY_CODE = "city_code";
    private static final String CUSTOMER_SERVICE = "customer_service";
    private static final String LOCATION_LAT = "location_lat";
    private static final String LOCATION_LON = "location_lon";
    private static final String LOCATION_DISTRICT = "location_district";

    private static final String SHEQU_ID = "shequ_id";
    private static final String SHEQU_NAME = "shequ_name";
    private static final String SHEQU_ADRESS = "shequ_adress";
    private static final String SHEQU_ICON = "shequ_icon";
    private static final String SHEQU_TEL = "shequ_TEL";
    private static final String SHEQU_LON = "shequ_LON";
    private static final String SHEQU_LAT = "shequ_LAT";

    private static SharedPreferences preferences;
    /**
     * Shared by all setters; each put is committed by the apply that follows it.
     */
    private static SharedPreferences.Editor editor;

    private static final String FIRST_INAPP = "is_first_inapp";


    /**
     * Only the first call opens the file; later calls are ignored, whatever context they pass.
     */
    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * True when the token is missing or empty; logout stores "" rather than removing the key, so
     * this check covers both states.
     */
    public static boolean isLogout(){
        return TextUtils.isEmpty(preferences.getString(USER_TOKEN, null));
    }

    public static void logout(){
        setUserToken("");
    }


    /**
     * Returns "" when no token has been stored, never null.
     */
    public static  String getUserToken(){
        return preferences.getString(USER_TOKEN,"");
    }

    public static void setUserToken(String Token){
        editor.putString(USER_TOKEN,Token);
        editor.apply();
    }

    public static String getUser() {
        return preferences.getString(USER,"");
    }

    public static void setLastVersion(int version){
        editor.putInt(LAST_VERSION,version);
        editor.apply();
    }

    /**
     * Returns 0 when no version has been saved, so any positive version code compares as newer.
     */
    public static int getLastVersion(){
        return preferences.getInt(LAST_VERSION, 0);
    }

    public static void setUserIcon(String userIcon) {
        editor.putString(USER_ICON, userIcon);
        editor.apply();
    }

    public static String getUserIcon() {
        return preferences.getString(USER_ICON, null);
    }

    public static void setMobile(String mobile) {
        editor.putString(MOBILE, mobile);
        editor.apply();
    }

    public static String getMobile() {
        return preferences.getString(MOBILE, null);
    }

    /**
     * Stored as a long; getUserId returns 0 when no id has been saved.
     */
    public static void setUserId(long uid) {
        editor.putLong(USER_ID, uid);
        editor.apply();
    }

    public static long getUserId() {
        return preferences.getLong(USER_ID, 0);
    }

    public static void setUserName(String name) {
        editor.putString(USER_Name, name);
        editor.apply();
    }

    public static String getUserName() {
        return preferences.getString(USER_Name, null);
    }

    public static void setHXUserName(String name) {
        editor.putString(HX_USER_NAME, name);
        editor.apply();
    }

    public static String getHXUserName() {
        return preferences.getString(HX_USER_NAME, null);
    }

    public static void setHxPassword(String password) {
        editor.putString(HX_PASSWORD, password);
        editor.apply();
    }

    public static String getHxPassword() {
        return preferences.getString(HX_PASSWORD, null);
    }

    public static void setPoiName(String name) {
        editor.putString(POI_NAME, name);
        editor.apply();
    }

    public static String getPoiName() {
        return preferences.getString(POI_NAME,"");
    }

    public static void setCityName(String name) {
        editor.putString(CITY_NAME, name);
        editor.apply();
    }

    public static String getCityName() {
        return preferences.getString(CITY_NAME,"");
    }

    public static void setCityCode(String code) {
        editor.putString(CITY_CODE, code);
        editor.apply();
    }

    public static String getCityCode() {
        return preferences.getString(CITY_CODE,"");
    }

    public static void setCustomerService(String mobile){
        editor.putString(CUSTOMER_SERVICE, mobile);
        editor.apply();
    }

    public static String getCustomerService() {
        return preferences.getString(CUSTOMER_SERVICE, null);
    }

    /**
     * Coordinates are kept as strings; getLat and getLon default to "0", so parsing yields 0.0
     * rather than failing on null.
     */
    public static void setLat(String lat){
        editor.putString(LOCATION_LAT, lat);
        editor.apply();
    }

    public static String getLat() {
        return preferences.getString(LOCATION_LAT,"0");
    }

    public static void setLon(String lon){
        editor.putString(LOCATION_LON, lon);
        editor.apply();
    }

    public static String getLon() {
        return preferences.getString(LOCATION_LON,"0");
    }

    public static void setDistrict(String dis){
        editor.putString(LOCATION_DISTRICT, dis);
        editor.apply();
    }
    /**
     * Unlike the city getters, this returns null when unset.
     */
    public static String getDistrict(){
        return preferences.getString(LOCATION_DISTRICT,null);
    }

    /**
     * Uses the literal key "has_refuse_location", so writer and reader must keep that exact
     * string.
     */
    public static void setRefuseLocation(long mseconds) {
        editor.putLong("has_refuse_location", mseconds);
        editor.apply();
    }

    /**
     * Despite the is- name, it returns the stored long, or 0 if nothing has been stored.
     */
    public static long isRefuseLocation(){
        return preferences.getLong("has_refuse_location", 0L);
    }

    /**
     * The record and storage pairs follow the same store-a-long pattern, each under its own
     * literal key.
     */
    public static void setRefuseRecord(long mseconds) {
        editor.putLong("refuse_record", mseconds);
        editor.apply();
    }

    public static long isRefuseRecord(){
        return preferences.getLong("refuse_record", 0L);
    }

    public static void setRefuseStorage(long mseconds) {
        editor.putLong("refuse_storage", mseconds);
        editor.apply();
    }

    public static long isRefuseStorage(){
        return preferences.getLong("refuse_storage", 0L);
    }

    public static final String FILE_NAME3 = "RESULT";

    public static void setFirstInApp(boolean isfirst){
        editor.putBoolean(FIRST_INAPP, isfirst);
        editor.apply();
    }

    public static boolean isFirstInApp() {
        // Defaults to true, so a fresh install reports first run until setFirstInApp(false) is
        // called; WKApp skips initAll while this is true.
        return preferences.getBoolean(FIRST_INAPP, true);
    }

    public static void setShequId(int id){
        editor.putInt(SHEQU_ID, id);
        editor.apply();
    }

    public static int getShequId(){
        // Returns -1 when unset, which keeps it distinct from a stored id of 0.
        return preferences.getInt(SHEQU_ID,-1);
    }

    public static void setShequName(String name){
        editor.putString(SHEQU_NAME, name);
        editor.apply();
    }

    public static String getShequName(){
        return preferences.getString(SHEQU_NAME,"");
    }

    public static void setShequAdress(String adress){
        editor.putString(SHEQU_ADRESS, adress);
        editor.apply();
    }

    public static String getShequAdress(){
        return preferences.getString(SHEQU_ADRESS,"");
    }

    public static void setShequIcon(String icon){
        editor.putString(SHEQU_ICON, icon);
        editor.apply();
    }

    public static String getShequIcon(){
        return preferences.getString(SHEQU_ICON,"");
    }

    public static void setShequTel(String tel){
        editor.putString(SHEQU_TEL, tel);
        editor.apply();
    }

    public static String getShequTel(){
        return preferences.getString(SHEQU_TEL,"");
    }

    public static void setShequLon(String lon){
        editor.putString(SHEQU_LON, lon);
        editor.apply();
    }

    /**
     * Like the location coordinates, these are strings that default to "0".
     */
    public static String getShequLon(){
        return preferences.getString(SHEQU_LON,"0");
    }

    public static void setShequLat(String lat){
        editor.putString(SHEQU_LAT, lat);
        editor.apply();
    }

    /**
     * Reads the "shequ_LAT" key written by setShequLat.
     */
    public static String getShequLAT(){
        return preferences.getString(SHEQU_LAT,"0");
    }

}
