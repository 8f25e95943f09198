/*
 * Holds the integer error codes the SDK reports, grouped into numeric ranges. 1–15 cover access
 * and playback refusals, 50–56 live-server requests, 100–104 CDE, 150–154 GPC, 200–201 video
 * analysis and lag, 470–483 dispatch and video-info requests, 991–994 user feedback, 1001–1005 CDN
 * and definition problems, and 1024 is the default. Every value is distinct. A switch over these
 * codes compiles only while that holds, so new codes must stay unique.
 */
package com.lecloud.base.common;

/**
 * Interface fields are implicitly public, static and final, so the mixed modifiers below all
 * declare the same kind of constant.
 */
public interface LecloudErrorConstant {
    /**
     * SDK参数错误
     */
    int SDK_PARAMS_ERROR = 1;
    /**
     * 白名单内用户不能访问
     */
    int WHITE_LIST_NOT_ACCESS = 6;
    /**
     * 视频正在直播，不能访问。
     */
    int LIVE_INTURRPT = 3;
    /**
     * 视频课程未开播，不能访问。
     */
    int LIVE_NOT_START = 2;
    /**
     * 直播没有直播计划，不能访问。直播间号不存在
     */
    int LIVE_NO_PLAN = 4;
    /**
     * 您访问的人数已经超出限制。
     */
    int PEOPLE_OUT_OF_NUM = 5;
    /**
     * 独播视频海外不能播放。
     */
    int OVERSEAS_SHIELDING = 11;
    /**
     * 黑名单内用户不能访问
     */
    int BLACK_LIST = 12;
    /**
     * 片源未上线，不能访问
     */
    int NOT_ONLINE = 13;
    /**
     * 播放版权过期，不能访问
     */
    int COPYRIGHT_EXPIRES = 14;
    /**
     * 大陆地区屏蔽
     */
    int MAINLAND_SHIELD = 15;
    /**
     * 此视频不存在
     */
    int VIDEO_NOT_EXIST = 10;
    /**
     * CDE启动失败
     */
    public static final int CDE_START_FAILED = 100;
    /**
     * CDE数据请求超时或返回数据不完整
     */
    public static final int CDE_REQUEST_ERROR = 101;
    /**
     * CDE未返回数据
     */
    public static final int CDE_NO_RESPONSE = 102;
    /**
     * 传入CDE的数据解析失败
     */
    public static final int CDE_PASSING_DATA_ERROR = 103;
    /**
     * This is the last code of the CDE block, which runs from 100 to 104.
     */
    public static final int ERROR_CODE_CDE_LINKSHELL = 104;
    /**
     * 请求悠哉系统失败
     */
    public static final int GPC_REQUEST_FAILED = 150;
    /**
     * 请求悠哉系统超时
     */
    public static final int GPC_REQUEST_TIMEOUT = 151;
    /**
     * 152–154 continue the GPC block after the failure and timeout codes at 150–151.
     */
    public static final int GPC_SAFE_ERROR = 152;
    public static final int GPC_RETURN_DATA_ILLEGAL = 153;
    public static final int GPC_RETURN_DATA_PARSE_FAILED = 154;
    /**
     * 分析视频数据错误
     */
    public final static int ANALYSIS_VIDEO_DATA_ERROR = 200;
    /**
     * 卡顿超时了
     */
    public final static int PLAY_LAG_TIMEOUT = 201;
    /**
     * CDN返回数据为空
     */
    public static final int CDN_RESPONSE_NO_DATA = 1001;
    /**
     * CDN请求返回错误码
     */
    public static final int CDN_REQUEST_HTTP_ERROR = 1002;
    /**
     * 未初始化就播放
     */
    public static final int PLAY_ERROR_CDE_NOT_INIT = 1003;
    /**
     * 不支持的码流
     */
    public static final int UNAVAILABLE_DEFINITION = 1004;
    /**
     * 没有可播放的码流
     */
    public static final int DEFINITION_LIST_EMPTY = 1005;
    /**获取分发服务器及视频基本信息错误码 start**/
    public static final int DISPATCH_DATA_OTHER_ERROR = 474;
    /**
     * In this block, declaration order differs from numeric order. The DISPATCH_ names take
     * 470–474 and 479, and the VIDEO_ names take 480–483.
     */
    public static final int DISPATCH_NETWORK_ERROR = 470;
    public static final int DISPATCH_OTHER_ERROR = 479;
    public static final int DISPATCH_PARSE_DATA_ERROR = 473;
    public static final int DISPATCH_SAFETY_ERROR = 472;
    /**超时*/
    public static final int DISPATCH_TIMEOUT = 471;
    /**该视频没找到*/
    public static final int VIDEO_NOT_FOUND = 480;
    /**视频播放参数错误*/
    public static final int VIDEO_PLAY_ILLEGAL = 483;
    /**视频安全错误*/
    public static final int VIDEO_PLAY_SAFETY_ERROR = 482;
    /**视频播放超时*/
    public static final int VIDEO_PLAY_TIMEOUT = 481;
    /**获取分发服务器及视频基本信息错误码 end**/

    /**以下为直播相关错误码 start**/
    public static final int LIVE_SERVER_REQUESST_FAILED = 50;
    /**
     * Live codes sit at 50–56, between the access codes (up to 15) and the CDE block (from 100).
     */
    public static final int LIVE_SERVER_REQUESST_TIME_OUT = 51;
    public static final int LIVE_SERVER_SAFE_ERROR = 52;
    public static final int LIVE_SERVER_REQUEST_PARSE_ERROR = 53;
    public static final int LIVE_SERVER_REQUEST_PARAMS_ILLEGAL = 54;
    public static final int MULT_LIVE_NOT_USE_LIVE = 55;
    public static final int MULT_LIVE_REQUEST_ERROR = 56;
    /**以上为直播相关错误码 end**/

    /**用户投诉出错的相关code start**/
    public static final int USER_FEEDBACK_PLAY_ERROR = 991;
    /**
     * The feedback codes run 991–994 in declaration order.
     */
    public static final int USER_FEEDBACK_PLAY_LAG = 992;
    public static final int USER_FEEDBACK_PLAY_IN_BAD_MODE = 993;
    public static final int USER_FEEDBACK_PLAY_LIMIT = 994;
    /**用户投诉出错的相关code end**/
    /**
     * 乐视云默认的错误码
     */
    public static final int LECLOUD_DEFUALT_CODE = 1024;
}
