/*
 * Holds a gallery category response: each list entry has an id, a name, a count and a local check
 * flag that only setChecked changes.
 */
package com.selnolin.lensunc.bean.gallery;

import java.util.List;

/**
 * 图库分类。
 */
public class GalleryClassBean {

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
            public String name;
            /**
             * The count is a String, so any arithmetic needs parsing first, e.g.
             * Integer.parseInt("12") gives 12, and a null or non-numeric value throws.
             */
            public String count;
            // 本地选中状态
            public boolean checked;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            @Override
            public String toString() {
                // Leaves the check flag out, so an entry with id 5 prints as ListBean{id=5,
                // name='...', count='...'} whatever its selection.
                return "ListBean{id=" + id + ", name='" + name + "', count='" + count + "'}";
            }
        }
    }
}
