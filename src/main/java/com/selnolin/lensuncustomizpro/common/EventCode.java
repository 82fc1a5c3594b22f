/*
 * Holds integer codes that name events, such as update results, machine replies, print state and
 * UI refreshes. A receiver tells the events apart by these numbers alone, so each value must stay
 * unique. The numbers are unique but not contiguous. Gaps include 2, 10 to 12, 15, 16, 19 to 21,
 * 35 to 39, 48, 49 and 52, and any new code should avoid clashing with existing ones.
 */
package com.selnolin.lensuncustomizpro.common;

public final class EventCode {
    public static final int EVENT_TO_MODEL = 1;		//模板列表
    /**
     * 0 is also Java's default int value, so an unset int field compares equal to UPDATE_INFO.
     */
    public static final int UPDATE_INFO = 0;		//更新配置文件
    public static final int EVENT_TOKEN_INVALID = 3;		//token失效
    public static final int EVENT_CHECK_ACTIVITY = 4;		//检查activity
    public static final int EVENT_REFRESH_MODEL_COUNT = 5;		//刷新数量
    public static final int EVENT_REFRESH_MESSAGE = 6;		//刷新消息
    public static final int EVENT_REFRESH_REPLY = 7;		//刷新回复
    public static final int EVENT_REFRESH_NUMBER = 8;		//刷新编号
    public static final int EVENT_REFRESH_VERSION = 9;		//刷新版本
    public static final int EVENT_GET_NUMBER = 13;		//获得机器编号
    public static final int EVENT_HIDE_PROGRESS_DIALOG = 14;		//隐藏dialog
    public static final int EVENT_EHLO = 17;		//返回ID
    public static final int EVENT_CUT_SEND_SUCCESS = 18;		//切割发送成功
    /**
     * Codes 22 to 34 form an unbroken run, mostly for machine readings such as type, compensation,
     * speed, offsets, distance, YGAP, RGB and FONT.
     */
    public static final int EVENT_GETTYPE = 22;		//墨盒类型
    public static final int EVENT_GETFCOMP = 23;		//µ细分补偿量
    public static final int EVENT_GETPSC = 24;		//打印速度
    public static final int EVENT_GETSPEED = 25;		//速度
    public static final int EVENT_GETLFORCE = 26;		//L补偿量
    public static final int EVENT_GETRFORCE = 27;		//R补偿量
    public static final int EVENT_GETOFFPX = 28;		//获取OFFSETX
    public static final int EVENT_GETOFFPY = 29;		//获取OFFSETY
    public static final int EVENT_HOMEDIST = 30;		//机头距离
    public static final int EVENT_GETYGAP = 31;		//获取YGAP
    public static final int EVENT_GETRGB = 32;		//RGB
    public static final int EVENT_GETFONT = 33;		//FONT
    public static final int EVENT_UPDATE_SUCCESS = 34;		//更新成功
    /**
     * The numbering jumps from 34 to 40 here.
     */
    public static final int EVENT_UPDATE_ORDER = 40;		//更新列表
    public static final int EVENT_SCAN_ORDER = 41;		//查看订单详情
    public static final int EVENT_REFRESHI_HOME = 42;		//更新首页
    public static final int EVENT_UPDATE_FAILS = 43;		//更新失败
    public static final int EVENT_UPDATE_HOT = 44;		//更新热门
    public static final int EVENT_UPDATE_MAIN_TAB = 45;		//更新主页标签
    public static final int EVENT_GETEXLEN = 46;		//wificom距离
    /**
     * The code is described only as a placeholder for commands.
     */
    public static final int EVENT_CMD_INFO = 47;		//指令占位
    public static final int EVENT_EDITPLT_ADD = 50;		//添加图形到节点
    public static final int EVENT_EDITPLT_DELETE = 51;		//从节点删除图形
    public static final int EVENT_OPEN_LOG = 53;		//打开log日志
    public static final int EVENT_SWITCH_DIY = 54;		//切换diy
    public static final int EVENT_SWITCH_CONNECT_TYPE= 55;		//切换连接方式
    /**
     * Codes 53 to 65 run without gaps and cover the connection, registration and UV printing
     * events.
     */
    public static final int EVENT_MACHINE_TYPE = 56;		//返回各种型号的打印机判断
    public static final int EVENT_REGISTER_NAME_PASS = 57;		//注册
    public static final int EVENT_UV_PRINT_STATUES = 58;		//UV打印状态
    public static final int EVENT_UV_PRINT_L7_DOUBLE = 59;		//L7 LK主板上翻转命令
    public static final int EVENT_UV_PRINT_RESET = 60;		//机器重置
    public static final int EVENT_SHOW_UV_CONNECT_FAIL = 61;		//显示UV连接失败
    public static final int EVENT_UV_PRINT_LOG = 62;		//机器日志
    public static final int EVENT_UV_PRINT_SMALL_PRODUCT = 63;		//小模版的数量
    public static final int EVENT_UV_PRINT_SMALL_CREATE = 64;		//小模版的添加删除
    /**
     * At 65 this is the highest code defined.
     */
    public static final int EVENT_UV_PRINT_SMALL_PRODUCT_HIDE = 65;		//小模版的店铺关闭
}
