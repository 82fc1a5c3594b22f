/*
 * Holds the current user's profile: names, avatar, location, codes, image-retention settings,
 * counters and a nested StatusNumBean of order counts. Every field is public; all but type have
 * getters, so type is read as the field itself. toString on the response prints its DataBean,
 * which in turn prints only four of its fields.
 */
package com.selnolin.lensunc.bean.my;

/**
 * 个人信息。
 */
public class MyInfoBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MyInfoBean{msgcode='" + msgcode + "', msg='" + msg + "', data=" + data + '}';
    }

    public static class DataBean {

        public String user_name;
        public String nick_name;
        public String logo;
        public String country;
        public String city;
        public String address;
        public String resource;
        public String user_code;
        public String user_code_logo;
        // 2 表示保留图片
        public int is_reserve;
        // 保留图片时长类型
        public int type;
        /**
         * is_read, free_times, free_times_switch and ai_recharge_num are ints, so a missing value
         * reads as 0.
         */
        public int is_read;
        public int free_times;
        public int free_times_switch;
        public int ai_recharge_num;
        /**
         * Null until assigned, so getStatus_num().getNum_1() needs a null check on the nested bean
         * first.
         */
        public StatusNumBean status_num;

        public String getUser_name() {
            return user_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCountry() {
            return country;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getResource() {
            return resource;
        }

        public String getUser_code() {
            return user_code;
        }

        public String getUser_code_logo() {
            return user_code_logo;
        }

        public int getIs_reserve() {
            return is_reserve;
        }

        public int getIs_read() {
            return is_read;
        }

        public int getFree_times() {
            return free_times;
        }

        public int getFree_times_switch() {
            return free_times_switch;
        }

        public int getAi_recharge_num() {
            return ai_recharge_num;
        }

        public StatusNumBean getStatus_num() {
            return status_num;
        }

        @Override
        public String toString() {
            // Prints user_name, nick_name, user_code and is_reserve only; e.g. a user with
            // is_reserve 2 shows is_reserve=2, while status_num, logo and address never appear.
            return "DataBean{user_name='" + user_name + "', nick_name='" + nick_name + "', user_code='" + user_code
                    + "', is_reserve=" + is_reserve + '}';
        }

        /**
         * 订单各状态数量：num_1 待取货，num_2 待评价。
         */
        public static class StatusNumBean {

            /**
             * Both counts default to 0.
             */
            public int num_1;
            public int num_2;

            public int getNum_1() {
                return num_1;
            }

            public int getNum_2() {
                return num_2;
            }
        }
    }
}
