/*
 * Gathers the fixed values the app shares: endpoint URLs built by prefixing SERVER, query-string
 * fragments, paging sizes, preference and cache keys, a JSON media type and Thai message text.
 * Every member is static, so callers read them without an instance. The URLs are computed once
 * when the class initializes, so the "server" property must be set before the class is first used.
 */
package com.elrefen.elrefen.Global;

import okhttp3.MediaType;

public class Constants {

    /**
     * Base for every endpoint, read from the "server" system property when one is set. Each
     * constant below appends a path to it, so changing it moves every request.
     */
    private static final String SERVER = System.getProperty("server", "https://api.example/index.php/v1");

    public static final String POST_REGISTER = SERVER + "/auth/new";
    public static final String POST_LOGIN = SERVER + "/auth";

    /**
     * The five by-ID bases end in a slash so an ID can be appended directly, e.g.
     * GET_MOVIE_VOD_BY_ID + 42 gives SERVER/media/vod/42.
     */
    public static final String GET_MOVIE_SERIES_BY_ID = SERVER + "/media/series/";
    public static final String GET_MOVIE_VOD_BY_ID = SERVER + "/media/vod/";
    public static final String GET_MOVIE_PORN_BY_ID = SERVER + "/media/porn/";
    public static final String GET_MOVIE_LIVE_BY_ID = SERVER + "/media/live/";
    public static final String GET_MOVIE_RERUN_BY_ID = SERVER + "/media/rerun/";

    public static final String GET_MOVIE_ALL_RERUN = SERVER + "/media/rerun/category/lasted";
    public static final String GET_MOVIE_ALL_HILIGHT = SERVER + "/media/hilight/category/lasted";
    public static final String GET_MOVIE_ALL_LIVE = SERVER + "/media/live/category/lasted";

    /**
     * The rerun and live entries are the same strings as GET_MOVIE_RERUN_BY_ID and
     * GET_MOVIE_LIVE_BY_ID, so only how they are used sets them apart.
     */
    public static final String POST_REQUEST_LINK_RERUN = SERVER + "/media/rerun/";
    public static final String POST_REQUEST_LINK_HILIGHT = SERVER + "/media/hilight/";
    public static final String POST_REQUEST_LINK_LIVE = SERVER + "/media/live/";

    /**
     * GET_CHECK_USER and POST_CHANGE_PASSWORD are the same URL, as are GET_NEWS and GET_NEWS_BY_ID
     * below.
     */
    public static final String GET_CHECK_USER = SERVER + "/me";
    public static final String POST_CHANGE_PASSWORD = SERVER + "/me";
    public static final String POST_LOGOUT = SERVER + "/me/logout";

    public static final String GET_NEWS = SERVER + "/article";
    public static final String GET_NEWS_BY_ID = SERVER + "/article";

    public static final String GET_SPORT = SERVER + "/sport";
    public static final String GET_SPORT_by_leauge = SERVER + "/sport?type=leauge";

    /**
     * TOKEN opens the query string with '?', while LIMIT and OFFSET carry no separator, so any
     * joining '&' must come from the caller.
     */
    public static final String TOKEN = "?token=";
    public static final String LIMIT = "limit=";
    public static final String OFFSET = "offset=";

    public static final Integer LIMIT_NUM = 60;
    public static final Integer LIMIT_NUM_RERUN = 60;
    public static final Integer LIMIT_NUM_HILIGHT = 60;

    /**
     * These are keys into the MY_PREFERENCES store. Function.getToken reads USER_TOKEN from that
     * store and returns null when the key is absent.
     */
    public static final String USER_ID = "userIdKey";
    public static final String USER_NAME = "usernameKey";
    public static final String USER_TYPE = "typeKey";
    public static final String USER_LEVEL = "levelKey";
    public static final String USER_TEL = "telKey";
    public static final String USER_EXPIRED = "expiredKey";
    public static final String USER_TIME = "timeKey";
    public static final String USER_TOKEN = "tokenKey";

    /**
     * Parsed once, so OkHttp request bodies built with it are labelled as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    public final static String MY_PREFERENCES = "myPrefs";

    public final static String CACHE_RERUN = "rerunCache";
    public final static String CACHE_LIVE = "tvOnlineCache";
    public final static String CACHE_HILIGHT = "hilightCache";

    /**
     * Fixed Thai message strings.
     */
    public static final String CANCEL = "ยกเลิก";
    public static final String FAILED = "เกิดข้อผิดพลาด";
    public static final String OK = "ตกลง";
    public static final String PLEASE_CHECK_INTERNET = "กรุณาตรวจสอบอินเตอร์เน็ต";
    public static final String PLEASE_WAIT = "รอสักครู่...";

    public final static int SPLASH_DISPLAY_LENGTH = 1000;

}
