/*
 * Builds every server endpoint as a string by appending a path to a base address. The base comes
 * from the lensunc.server system property and falls back to a built-in default. Each endpoint is
 * concatenated once when the class initializes, so reassigning IP afterwards does not change any
 * endpoint already built. All fields are public and none are final.
 */
package com.selnolin.lensunc.common;

public class HttpIP {
    /**
     * The property must be set before HttpIP is first used. After that, only reassigning each
     * endpoint field directly changes the host it points at.
     */
    public static String IP = System.getProperty("lensunc.server", "https://api.shop.example/public/api/mobile/");

    /**
     * The default base ends with a slash, so each path is appended without a leading one. A
     * property value that lacks the trailing slash would join host and path with no separator.
     */
    public static String CODE_SEND = IP + "index/get_email_code";
    public static String Language_List = IP + "index/language_list";
    public static String Html = IP + "index/document";

    public static String HOME_IMG = IP + "index/show_index";

    public static String Gallery_CLASS = IP + "index/classify_list";//拿到分类
    public static String Gallery_IMG = IP + "index/gallery_list";//分类中去拿每个图片

    public static String Custom_Model = IP + "index/catgory";//进页面就要,订单生成用,手机壳

    public static String Custom_Model2 = IP + "index/film_catgory"; //胶片机型列表(菲林尺寸)
    public static String Custom_Model_Child = IP + "index/child_catgory";//一级png，二级gif,三级sid与plt_mame-->组装plt

    public static String CATEGORY_INFO = IP + "index/category_info"; //历史编号,获取plt地址-->下载地址,console_id-->用于UV打印进行标定区分


    public static String Store_Choose = IP + "index/store_list";

    public static String CUSTOMERS_SHOW = IP + "index/show_list";  //买家秀
    public static String CUSTOMERS_SHOW_CLICK = IP + "index/pic_click";  //买家秀

    public static String Preview_Scene = IP + "index/category_scene";

    public static String Custom_Category = IP + "index/category_info_default";//退出登录与历史记录,获取默认plt地址-->下载

    public static String SEARCH_PHONE_NUMBER = IP + "index/search_list";//查询每个机型搜索的码，用于进行自动模糊查询 默认是无码设定

    public static String STICKER_LIST = IP + "index/paster_list";//主页和贴纸主背景图片

    public static String UPDATE = IP + "index/version";

    public static String GUIDE_PAGE = IP + "index/banner_list";
    public static String EXERCISE_INFO = IP + "index/activity";

    public static String CUSTOMER_SHOW_COMMENT_LIST = IP + "index/show_comment_info";//买家秀点赞数据
    public static String CUSTOMER_SHOW_SUPPORT = IP + "index/show_click";


    public static String SHOW_STICKER = IP + "index/system";


    public static String SHEET_LIST = IP + "index/sheet_list";

    /**
     * Login and Register sit under the public/ prefix, separate from the user/ group that follows.
     */
    public static String Login = IP + "public/login";

    public static String Register = IP + "public/register";

    public static String My_Info_Edit = IP + "user/save_info";//UV 参数，uvweight，column_num等
    public static String Language_Save = IP + "user/save_language";
    public static String Pwd_Reset = IP + "user/reset_pass";
    public static String Pwd_Forget = IP + "user/forget_pass";
    public static String My_Info = IP + "user/get_userInfo";
    public static String My_User_Num = IP + "user/user_num";

    public static String Del_Favorites = IP + "user/collect";

    public static String Picture_Favorites = IP + "user/collect_list";
    public static String Picture_Works = IP + "user/product_list";
    public static String Picture_Files = IP + "user/material_list";
    public static String Picture_Del = IP + "user/del_handle";

    public static String Upload_File = IP + "user/upload_file";
    public static String Cart_List_Add = IP + "user/shop_cart";
    public static String Cart_List = IP + "user/shop_cart_list";
    public static String Cart_List_Del = IP + "user/del_shop_cart";

    public static String Message_Store_Item = IP + "user/leave_message";//留言
    public static String Message_List = IP + "user/message_list";
    public static String Message_Official = IP + "user/official_list";
    public static String Message_Official_Detail = IP + "user/official_detail";
    public static String Message_Store = IP + "user/reply_list";

    public static String Download_From_Html = IP + "user/download_img";

    public static String CUSTOMER_SHOW_SUBMIT_COMMENT = IP + "user/show_comment";


    public static String PICTURE_RESERVE_SWITCH = IP + "user/reserve_switch";

    /**
     * There are two order creation endpoints: Order_Create and Order_Create_New point at different
     * paths.
     */
    public static String Order_Create = IP + "order/create_order";//不贴纸
    public static String Order_List = IP + "order/order_list";
    public static String Order_Action = IP + "order/order_handle";
    public static String UploadProduct = IP + "order/upload_product";

    public static String Order_Create_New = IP + "order/new_create_order";


    /**
     * The AI record, upload and task endpoints share the index/ prefix with the general endpoints
     * above.
     */
    public static String User_Ai_Record = IP + "index/user_ai_record";
    /**
     * User_Ai_Matting_Record and Ai_Matting_Record resolve to the same path, so either field
     * reaches the same endpoint.
     */
    public static String User_Ai_Matting_Record = IP + "index/user_matting_record";
    public static String User_Ai_UpLoad = IP + "index/upload_ai_img";
    public static String Ai_Task_List = IP + "index/task_list";
    public static String Ai_Add_Task = IP + "index/upload_task_img";
    public static String Ai_Del_Task = IP + "index/task_del";

    public static String Ai_Matting_Record = IP + "index/user_matting_record";

    public static String Ai_Quality_Record = IP + "index/user_quality_record"; //提升画质

    /**
     * The fusion endpoints form their own group under the fusion/ prefix.
     */
    public static String fusion_info = IP + "fusion/fusion_info";//融合信息接口
    public static String Fusion_classify_list = IP + "fusion/classify_list";//分类列表
    public static String Fusion_gallery_list = IP + "fusion/gallery_list";//列表中点击弹出的新页面，里面存放的是图片
    public static String Fusion_command_list = IP + "fusion/command_list";//融合指令接口（输入文字融合）
    public static String Fusion_fusion_img = IP + "fusion/fusion_img";//融合结果接口
    public static String fusion_tos_info = IP + "fusion/tos_info";
    public static String fusion_user_fusion_record = IP + "fusion/user_fusion_record";
    public static String fusion_type_list = IP + "fusion/type_list"; //融合类型列表
}
