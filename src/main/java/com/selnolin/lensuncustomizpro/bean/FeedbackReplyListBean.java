/*
 * Holds a reply-list response in three layers. The top object carries msgcode and msg, data wraps
 * a list, and each ListBean is one reply with an author name, text, creation time, picture
 * addresses and group_positon. The classes hold no logic, so a null list or a null reply_pic
 * reaches callers unchanged.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 反馈回复列表（user/reply_list）
 */
public class FeedbackReplyListBean {

    /**
     * The status code is kept as a String, so comparisons against it must be string comparisons,
     * not numeric ones.
     */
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

    public static class DataBean {

        /**
         * Null until set. Check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String user_name;
            private String content;
            private String create_time;
            /**
             * Picture addresses as strings. This may be null or empty when a reply has no
             * pictures.
             */
            private List<String> reply_pic;
            //所属反馈在列表中的位置
            private int group_positon;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public List<String> getReply_pic() {
                return reply_pic;
            }

            public void setReply_pic(List<String> reply_pic) {
                this.reply_pic = reply_pic;
            }

            public int getGroup_positon() {
                return group_positon;
            }

            /**
             * The default 0 is also the first valid position, so a value of 0 does not show that
             * the field was ever assigned.
             */
            public void setGroup_positon(int group_positon) {
                this.group_positon = group_positon;
            }
        }
    }
}
