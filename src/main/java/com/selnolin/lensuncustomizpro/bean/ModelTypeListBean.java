/*
 * Holds the brand list for the left-hand category column. data wraps ListBean entries with an id,
 * a name and a check flag. The check flag starts false and changes only through setCheck. Nothing
 * here limits the list to one checked entry, so code wanting a single selection must clear the old
 * entry before checking a new one.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 型号分类（左侧品牌）列表
 */
public class ModelTypeListBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String name;
            //本地状态：是否选中
            private boolean check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * Sets only this entry; every other entry keeps its own flag.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
