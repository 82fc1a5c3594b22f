/*
 * Holds the feedback list response: status code, message and data.list of entries. Each entry has
 * ids, author name, text, creation time, image strings, an unread flag, a reply count and a reply
 * list. Only the entry and reply classes implement Serializable, which lets a single entry go into
 * a Bundle; the outer response and DataBean are not serializable, so they can't travel that way.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈列表（user/feedback_list），单条会放进 Bundle 传给详情页
 */
public class FeedBackListBean {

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
         * Null until set, so a response without a list leaves it null, not empty.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * No serialVersionUID is declared, so Java derives one from the class shape; adding or
         * removing fields changes it, and copies serialized by another build of the class won't
         * read back.
         */
        public static class ListBean implements Serializable {

            /**
             * Ids are kept as strings, not numbers, so compare them with equals.
             */
            private String id;
            private String uid;
            private String user_name;
            private String content;
            private String create_time;
            /**
             * Serializing an entry walks this list, so the list instance itself must be
             * serializable, as ArrayList is.
             */
            private List<String> feed_pic;
            //1 有未读回复
            private int status;
            //回复条数
            private int count;
            //最新回复，只显示第一条
            private List<ReplyInfoBean> reply_info;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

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

            public List<String> getFeed_pic() {
                return feed_pic;
            }

            public void setFeed_pic(List<String> feed_pic) {
                this.feed_pic = feed_pic;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<ReplyInfoBean> getReply_info() {
                return reply_info;
            }

            public void setReply_info(List<ReplyInfoBean> reply_info) {
                this.reply_info = reply_info;
            }

            /**
             * A static nested class, so it serializes without its enclosing ListBean; its fields
             * are strings and a string list, and that list again needs a serializable
             * implementation.
             */
            public static class ReplyInfoBean implements Serializable {

                private String user_name;
                private String content;
                private String create_time;
                private List<String> reply_pic;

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
            }
        }
    }
}
