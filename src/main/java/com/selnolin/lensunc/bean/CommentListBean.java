/*
 * Response holder for a comment list: data.list holds ListBean comments, each with id, nick_name,
 * content and a reply_list of ReplyListBean entries. Every class is a plain field holder read
 * through getters.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

/**
 * 评论列表，每条评论带回复列表。
 */
public class CommentListBean {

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

        public static class ListBean {

            /**
             * id is kept as a String here, not an int.
             */
            public String id;
            public String nick_name;
            public String content;
            public List<ReplyListBean> reply_list;

            public String getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getContent() {
                return content;
            }

            /**
             * Returns the list object held by the field, so adding to it changes this comment's
             * replies.
             */
            public List<ReplyListBean> getReply_list() {
                return reply_list;
            }

            /**
             * type "1" 为回复内容；列表折叠时本地加一条 type "2" 的“更多”占位。
             */
            public static class ReplyListBean {

                public String type;
                public String nick_name;
                public String content;

                public String getType() {
                    return type;
                }

                /**
                 * setType is the only setter, so type is the one field a caller can change through
                 * a method.
                 */
                public void setType(String type) {
                    this.type = type;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
