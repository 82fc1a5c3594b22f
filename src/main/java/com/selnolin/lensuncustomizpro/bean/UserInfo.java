/*
 * Holds the user-detail response: a status code, a message and one nested DataBean with account,
 * bound-machine, unread-count and print settings. Every accessor only reads or writes its own
 * field, with no checks or conversion. Until something sets them, data is null, string fields are
 * null and numeric fields are 0. Four DataBean fields (scale, scale_s8, print_status,
 * printer_exam_url) are public and have no accessors, so code reads and writes them directly.
 * Callers must check data for null before reading anything in it.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * user/get_userInfo_second、user/reply_count 返回的用户详情
 */
public class UserInfo {

    private String msgcode;
    private String msg;
    private DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns whatever setData stored, including null, unchanged.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A plain value holder in which no field depends on another, so setters can be called in any
     * order.
     */
    public static class DataBean {

        private String user_name;
        private String customer_id;
        private String new_country;
        //1 正常，其他值不允许切割
        private int is_del;
        //服务器时间（秒）
        private long time;
        //绑定的切割机背板号
        private String machine_number;
        //绑定的 UV 打印机号
        private String print_machine_number;
        //是否看过 PLT 编辑视频
        private int is_watch;
        //固件升级密码
        private String upgrade_pass;
        private String uv_pass;
        //相机偏移值
        private String offset;
        private int is_read;
        private int is_new_order;
        //站内信未读数
        private int station_letter_unread_num;
        private String dust_code;
        //二维码图片
        private String user_code;
        private String user_code_logo;
        //未读回复数（user/reply_count）
        private int count;
        //是否完善店铺信息，0未完善，1完善
        private int is_update;
        private int clear_switch;
        private int clear_time;
        private int print_switch;
        private int print_times;
        //小件产品缩放比例
        public String scale;
        /**
         * Public with no getter or setter, like the field above it and the two after it, so it is
         * accessed directly.
         */
        public String scale_s8;
        //C 端是否可点击打印
        public int print_status;
        //打印测试url
        public String printer_exam_url;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getNew_country() {
            return new_country;
        }

        public void setNew_country(String new_country) {
            this.new_country = new_country;
        }

        /**
         * Defaults to 0 when never set. Under the field's rule only 1 means normal, so an object
         * built without this value reads as not allowed to cut.
         */
        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        /**
         * The value is in seconds, not milliseconds. For example, 120 is two minutes, so multiply
         * by 1000 before comparing it with System.currentTimeMillis().
         */
        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getMachine_number() {
            return machine_number;
        }

        public void setMachine_number(String machine_number) {
            this.machine_number = machine_number;
        }

        public String getPrint_machine_number() {
            return print_machine_number;
        }

        public void setPrint_machine_number(String print_machine_number) {
            this.print_machine_number = print_machine_number;
        }

        public int getIs_watch() {
            return is_watch;
        }

        public void setIs_watch(int is_watch) {
            this.is_watch = is_watch;
        }

        public String getUpgrade_pass() {
            return upgrade_pass;
        }

        public void setUpgrade_pass(String upgrade_pass) {
            this.upgrade_pass = upgrade_pass;
        }

        public String getUv_pass() {
            return uv_pass;
        }

        public void setUv_pass(String uv_pass) {
            this.uv_pass = uv_pass;
        }

        /**
         * Kept as a String, so callers parse the offset themselves.
         */
        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getIs_new_order() {
            return is_new_order;
        }

        public void setIs_new_order(int is_new_order) {
            this.is_new_order = is_new_order;
        }

        public int getStation_letter_unread_num() {
            return station_letter_unread_num;
        }

        public void setStation_letter_unread_num(int station_letter_unread_num) {
            this.station_letter_unread_num = station_letter_unread_num;
        }

        public String getDust_code() {
            return dust_code;
        }

        public void setDust_code(String dust_code) {
            this.dust_code = dust_code;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public String getUser_code_logo() {
            return user_code_logo;
        }

        public void setUser_code_logo(String user_code_logo) {
            this.user_code_logo = user_code_logo;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * A never-set value reads as 0, which is the not-completed state.
         */
        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public int getClear_switch() {
            return clear_switch;
        }

        public void setClear_switch(int clear_switch) {
            this.clear_switch = clear_switch;
        }

        public int getClear_time() {
            return clear_time;
        }

        public void setClear_time(int clear_time) {
            this.clear_time = clear_time;
        }

        public int getPrint_switch() {
            return print_switch;
        }

        public void setPrint_switch(int print_switch) {
            this.print_switch = print_switch;
        }

        public int getPrint_times() {
            return print_times;
        }

        public void setPrint_times(int print_times) {
            this.print_times = print_times;
        }
    }
}
