/*
 * Holds the message-board list. data wraps ListDTO entries, each carrying ids, names, phone, logo,
 * content, creation time and a read status. All fields are public and there are no accessors.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 留言列表（index/leave_message_list）
 */
public class MessageListBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public List<ListDTO> list;

        public static class ListDTO {

            public String id;
            public String from_uid;
            public String user_name;
            public String nick_name;
            public String phone;
            public String logo;
            public String content;
            public String create_time;
            //0 未读
            public int status;
        }
    }
}
