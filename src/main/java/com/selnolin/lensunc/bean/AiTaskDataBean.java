/*
 * Response holder for AI task records: msgcode and msg sit beside data, whose list holds one
 * ListChild per date. Each ListChild carries that day's ListChildListChild items. The nested
 * classes only hold fields and return them through getters, apart from two item flags that are set
 * locally and read back.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

/**
 * AI 任务记录：按日期分组（ListChild），每组下是具体任务（ListChildListChild）。
 */
public class AiTaskDataBean {

    /**
     * Result code and message are kept as strings; nothing here checks their values.
     */
    public String msgcode;
    public String msg;
    public DataChild data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataChild getData() {
        return data;
    }

    @Override
    public String toString() {
        // Printing the response prints data, whose list prints each group and then its items in
        // turn.
        return "AiTaskDataBean{msgcode='" + msgcode + "', msg='" + msg + "', data=" + data + '}';
    }

    public static class DataChild {

        /**
         * getList returns this same list object, so changes made through it show up in the bean.
         */
        public List<ListChild> list;

        public List<ListChild> getList() {
            return list;
        }

        @Override
        public String toString() {
            return "DataChild{list=" + list + '}';
        }

        public static class ListChild {

            /**
             * date labels the group here; each item also carries its own date and create_time.
             */
            public String date;
            public List<ListChildListChild> list;

            public String getDate() {
                return date;
            }

            public List<ListChildListChild> getList() {
                return list;
            }

            @Override
            public String toString() {
                return "ListChild{date='" + date + "', list=" + list + '}';
            }

            /**
             * Server fields have getters only; openDelete and select are the two fields with
             * setters.
             */
            public static class ListChildListChild {

                public int id;
                public String name;
                public String img;
                public String size;
                public int type;
                public String date;
                public String create_time;
                // 本地状态：删除模式、是否选中
                public boolean openDelete;
                /**
                 * Both flags start false on a new object, so an item begins unselected and outside
                 * delete mode.
                 */
                public boolean select;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }

                public String getSize() {
                    return size;
                }

                public int getType() {
                    return type;
                }

                public String getDate() {
                    return date;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public boolean isOpenDelete() {
                    return openDelete;
                }

                public void setOpenDelete(boolean openDelete) {
                    this.openDelete = openDelete;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                @Override
                public String toString() {
                    // Only id, type and img are printed; name, size, the dates and the local flags
                    // are left out of log output.
                    return "ListChildListChild{id=" + id + ", type=" + type + ", img='" + img + "'}";
                }
            }
        }
    }
}
