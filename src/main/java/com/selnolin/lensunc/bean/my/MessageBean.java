/*
 * Holds a message list where each entry carries an id, title, content and creation time, plus
 * store fields (sid, store_name, phone, logo). Unassigned String fields read null and sid reads 0.
 * Getters only; nothing here changes an entry.
 */
package com.selnolin.lensunc.bean.my;

import java.util.List;

/**
 * 消息列表：官方消息（user/official_list）与店铺消息（user/message_list）共用。
 */
public class MessageBean {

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

            public int id;
            // 店铺消息：店铺的 uid、名称、电话
            public int sid;
            public String store_name;
            public String phone;
            /**
             * Logo is a plain String address like the other text fields and is null when not
             * assigned.
             */
            public String logo;
            public String title;
            public String content;
            /**
             * Creation time stays a raw String; no parsing or formatting is done here.
             */
            public String create_time;

            public int getId() {
                return id;
            }

            public int getSid() {
                return sid;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
