/*
 * Holds one conversation's records. Each ListDTO has a type that chooses its side, a status,
 * user_logo, text and a list of PicDTO entries, each wrapping one image url.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 留言对话记录（index/message_list）
 */
public class MessageReplyBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public List<ListDTO> list;

        public static class ListDTO {

            //1 自己发的（右侧），其他为对方（左侧）
            public int type;
            public int status;
            public String user_logo;
            public String content;
            /**
             * Null or empty when a message has no pictures.
             */
            public List<PicDTO> pic;

            public static class PicDTO {

                public String url;
            }
        }
    }
}
