/*
 * Holds a list of customer showcase posts, each with an image and its size, text, the poster's
 * nickname and logo, a creation time and like data. Only the list entries are Serializable; the
 * outer response and DataBean are not, so it is an entry, not the whole response, that can travel
 * as a Serializable extra. click_num and is_click are the only fields with setters, so like data
 * can be changed on an entry in place.
 */
package com.selnolin.lensunc.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 客户作品秀列表。
 */
public class CustomersShowBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable，整条放进 Intent 带到详情页。
         */
        public static class ListBean implements Serializable {

            /**
             * The post id is a String here, not an int.
             */
            public String pid;
            public int type;
            public String img;
            public int width;
            public int height;
            public String content;
            public String nick_name;
            public String logo;
            /**
             * Creation time is kept as the raw String; no parsing or formatting is done here.
             */
            public String create_time;
            /**
             * Kept separate from is_click; the two setters change each field on its own, so
             * updating one leaves the other as it was.
             */
            public int click_num;
            // 1 已点赞
            public int is_click;

            public String getPid() {
                return pid;
            }

            public int getType() {
                return type;
            }

            public String getImg() {
                return img;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getContent() {
                return content;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getLogo() {
                return logo;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getClick_num() {
                return click_num;
            }

            public void setClick_num(int click_num) {
                this.click_num = click_num;
            }

            public int getIs_click() {
                return is_click;
            }

            public void setIs_click(int is_click) {
                this.is_click = is_click;
            }
        }
    }
}
