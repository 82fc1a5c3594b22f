/*
 * Holds an account response: a status code, a message and one nested DataBean with the user's ids,
 * name, token, country, print type and shop-profile flag. Accessors only copy values in and out,
 * so unset strings stay null and unset ints stay 0. Callers must null-check data before reading
 * any of its fields.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 登录 / 注册 / 找回密码返回的用户信息
 */
public class UserInfoBean {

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A distinct type from UserInfo.DataBean, even though user_name, customer_id, new_country and
     * is_update appear in both. Setting a value on one does not change the other.
     */
    public static class DataBean {

        private String id;
        private String user_number;
        private String user_name;
        private String token;
        private String new_country;
        //lensunc 端使用的客户 id
        private String customer_id;
        private int user_print_type;
        //是否完善店铺信息，0未完善，1完善
        private int is_update;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_number() {
            return user_number;
        }

        public void setUser_number(String user_number) {
            this.user_number = user_number;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * Returns null when never set. No expiry or format check happens here.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNew_country() {
            return new_country;
        }

        public void setNew_country(String new_country) {
            this.new_country = new_country;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public int getUser_print_type() {
            return user_print_type;
        }

        public void setUser_print_type(int user_print_type) {
            this.user_print_type = user_print_type;
        }

        /**
         * Reads 0 when unset, which the field's rule treats as not completed.
         */
        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }
    }
}
