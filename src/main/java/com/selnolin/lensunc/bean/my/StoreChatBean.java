/*
 * Holds a chat history with a store; each entry has a sender type, an avatar, text, an optional
 * picture address and a creation time. Getters only.
 */
package com.selnolin.lensunc.bean.my;

import java.util.List;

/**
 * 与店铺的留言记录（user/reply_list）。
 */
public class StoreChatBean {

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

            // 1 自己发的（右侧），其他为店铺（左侧）
            public int type;
            public String logo;
            public String content;
            // 附带的图片地址，可为空
            public String pic;
            /**
             * Time is a raw String; entries keep the order the list holds, and nothing here sorts
             * them.
             */
            public String create_time;

            /**
             * Compare with 1 for the own-message case; 0, 2 or any other value counts as the store
             * side.
             */
            public int getType() {
                return type;
            }

            public String getLogo() {
                return logo;
            }

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
