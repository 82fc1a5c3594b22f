/*
 * Holds the text commands for the printer as string constants. Every constant except END ends in a
 * semicolon. Constants with %s or %d placeholders are templates whose arguments must be filled in
 * before use. For example, CMD_SETPSC with 3 and 5 becomes SETPSC:3,5;. Many motor and sensor
 * commands share a BD:<code> form: the same code with arguments sets a value, and without them
 * reads it back.
 */
package com.selnolin.lensuncustomizpro.command;

public class Command {
    //=================命令符号============================
    public final static String END = "@";// ；结束符号

    public final static String TEST = "KZMT;";// 测试

    public final static String XADD = "KZMH2;";// 点动机头向X正方向移动一步
    public final static String XREDUCE = "KZMH1;";// 点动机头向-X正方向移动一步
    public final static String YADD = "KZMH4;";// 点动机头向Y正方向移动一步
    public final static String YREDUCE = "KZMH3;";// 点动机头向-Y正方向移动一步
    public final static String CMD_MACHINE_ID = "DEVID;";// 机器ID
    public final static String CMD_MACHINE_ID_WRITE = "SID:%s;";// 入机器ID
    /**
     * A second read and write pair for the machine ID, using different command text from DEVID;
     * and SID:%s;.
     */
    public final static String CMD_MACHINE_OQUNBO_ID = "RCBM;";// 机器ID
    public final static String CMD_MACHINE_OQUNBO_ID_WRITE = "STR=11,%s;";// 入机器ID
    public final static String CMD_RHVER = "RHVER;";
    public final static String CMD_SETPSC = "SETPSC:%s,%s;";// 压力设置
    public final static String GETVER = "GETVER;";// 获取版本
    public final static String SENDFILE = "KZD;";// 开始下载图片
    public final static String CMDGETRMODE = "RMODE;";// 获取打印机状态
    public final static String CMDGETRPGHEAD = "RPGHEAD;";// 角度测量模式设置
    public final static String CMDSRVER = "RSVER;";// 获取PC版本

    //电机命令
    public final static String CMDMOVE0 = "BD:100,0;";// 电机正交
    public final static String CMDMOVE1 = "BD:100,1;";// 电机归零
    public final static String CMDMOVE2 = "BD:100,2;";// 电机去中
    public final static String CMDMOVE3 = "BD:100,3;";// 电机X移动一步
    public final static String CMDMOVE4 = "BD:100,4;";// 电机Y移动一步
    public final static String CMDMOVE7 = "BD:100,7;";// 电机下移
    public final static String CMDMOVE_DELAYED_CHECK = "BD:28;";//查看延时值
    /**
     * This uses the same code 32 as CMDMOVE_ORIGIN below. Without arguments it reads the values,
     * and with them it writes.
     */
    public final static String CMDMOVE_ORIGIN_CHECK = "BD:32;";//查看倾斜值
    public final static String CMDMOVE_ORIGIN = "BD:32,%s,%s;";//设置倾斜值  参数横向倾斜角度酌情调大或缩小 x 0.1
    /**
     * This and CMDSETFORCE_SINGLE both start with BD:100,10, and differ only in taking two values
     * or one. The current value is read back with BD:101,10;.
     */
    public final static String CMDMOVEF = "BD:100,10,%s,%s;";// 力度调整
    public final static String CMDMOVEV = "BD:100,11,%s,%s;";// 速度调整
    public final static String CMDSETFORCE_SINGLE = "BD:100,10,%s;";//单个力度设置 FS:100 给机器设置当前打印强度
    public final static String CMDSETSPEED_SINGLE = "BD:100,11,%s;";//单个速度设置 VS:100 给机器设置当前打印速度
    public final static String CMDGETFORCE = "BD:101,10;";// 查机器力度
    public final static String CMDGETSPEED = "BD:101,11;";// 查机器速度
    public final static String CMD_GETOFFPX = "GETOFFPX;";// 查offsetx
    public final static String CMD_GETOFFPY = "GETOFFPY;";// 查offsety
    public final static String CMD_GETEXLEN = "GETEXLEN;";// 查wificom距离
    /**
     * Code 9 under BD:101 differs from codes 10 and 11, which read the force and speed already set
     * on the machine.
     */
    public final static String CMDGETSPEED_SINGLE = "BD:101,9;";//获得未设置到机器的速度值
    public final static String CMDRPID = "RPID;";// 获取打印机种类

    public final static String CMDCECK = "BD:10;";// 自动教示状态查询
    /**
     * Code 34 with 1 or 0 switches the sensor, and without a value it queries the state.
     */
    public final static String CMDSENSOROPEN = "BD:34,1;";// 打开传感器
    public final static String CMDSENSORCLOSE = "BD:34,0;";//关闭传感器
    public final static String CMDSENSORCHECK = " BD:34;";//查看传感器状态 回复1是有片 0是无片

    //ct相关命令
    public final static String CMD_HOMEDIST = "HOMEDIST:%s;";// 设置机头距离
    public final static String CMD_SETOFFPX = "SETOFFPX:%s;";// 设置OFFSETX
    public final static String CMD_SETOFFPY = "SETOFFPY:%s;";// 设置OFFSETY
    public final static String CMD_SETYGAP = "SETYGAP:%s;";// 设置YGAP
    public final static String CMD_SETFCOMP = "SETFCOMP:%s;";// 设置F补偿
    public final static String CMD_SETLFORCE = "SETLFORCE:%s;";// 设置L补偿
    public final static String CMD_SETRFORCE = "SETRFORCE:%s;";// 设置R补偿
    public final static String CMD_KZMLT = "KZMLT;";// 向左串出
    public final static String CMD_KZMRT = "KZMRT;";// 向右后退五步
    public final static String CMD_SETSPEED = "SETSPEED:%s;";// 设置打印速度
    public final static String CMD_GETTYPE = "GETTYPE;";// 获取墨盒类型
    public final static String CMD_GETFCOMP = "GETFCOMP;";// 获取F补偿量
    public final static String CMD_GETPSC = "GETPSC;";// 获取打印速度
    public final static String CMD_GETSPEED = "GETSPEED;";// 获取打印速度
    public final static String CMD_GETLFORCE = "GETLFORCE;";// 获取L补偿量
    public final static String CMD_GETRFORCE = "GETRFORCE;";// 获取R补偿量
    ;
    public final static String CMD_GETHOMEDIST = "GETHOMEDIST;";// 获取点击机头的距离
    public final static String CMD_GETYGAP = "GETYGAP;";// 获取YGAP
    public final static String CMD_GETRGB = "GETRGB;";// 获取RGB
    public final static String CMD_SETRGB = "SETRGB:%s,%s,%s;";// 设置RGB,分别代表向左检查补偿，向右检查补偿，向右位移步数
    public final static String CMD_EHLO = "EHLO;";// 获取服务端ID，返回BD:400,ehlo,21
    public final static String CMD_CLEAR = "SETCOUNT;";// 清除计数
    public final static String CMD_GETFONT = "GETFONT;";// 获取FONT等级，返回BD:33,1
    /**
     * This holds the same text as CMDGETRMODE, so both constants produce an identical command.
     */
    public static final String CMD_RMODE = "RMODE;";

    public final static String CMD_CAMERA_OPEN = "BD:20,5;";//机头自带的摄像头打开
    public final static String CMD_CAMERA_CLOSE = "BD:20,5,0;";//机头自带的摄像头关闭
    /**
     * The %d placeholders need integer arguments. Filling them through String.format with strings
     * throws IllegalFormatConversionException.
     */
    public final static String CMD_CAMERA_OFFSET = "U%d,%d;";//摄像头偏移


    public final static String CMD_CLOSE_AUTO = "BD:10,0;";// CMD_SCAN:OFF:关闭自动
    //测试镭射灯
    public final static String CMD_TEST_LED = "BD:104,%d,%d,%d;";// CMD_TEST_LED:x2,y2,gap 单位0.1MM  镭射灯
    //测试力度缩放
    public final static String CMD_TEST_FORCE_CHANGE = "FS%d;";// FS100;
    public final static String CMD_TEST_SPEED_CHANGE = "VS%d;";// VS100;
    public final static String CMD_TEST_GRAPH_104 = "BD:100,104;";// 测试图形
    public final static String CMD_TEST_GRAPH_103 = "BD:100,103;";// 测试图形
    public final static String CMD_TEST_GRAPH_102 = "BD:100,102;";// 测试图形
    public final static String CMD_TEST_GRAPH_IP8 = "BD:100,101;";// 测试图形

    //LED灯命令
    public final static String CMD_LIGHTING = "LED%s,%s,%s;";// LED{X单个灯代码，XLED命令，LED代码 }解释{是否开灯，亮度，时长}时长范围0-255，Oqunbo设备时长为50倍*值


}
