/*
 * Holds a gallery image list response: each entry has an image address, a pixel size, a category
 * and a favorite flag. The three toString methods nest, so printing the whole response prints its
 * data, which prints its list, which prints each entry. Only is_collect has a setter, so the
 * favorite flag can be changed on an entry already loaded.
 */
package com.selnolin.lensunc.bean.gallery;

import java.util.List;

/**
 * 图库图片列表（按分类，或我的收藏）。
 */
public class GalleryImgBean {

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

    @Override
    public String toString() {
        return "GalleryImgBean{msgcode='" + msgcode + "', msg='" + msg + "', data=" + data + '}';
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        @Override
        public String toString() {
            // Uses List.toString, so a null list prints as list=null and an empty one as list=[].
            return "DataBean{list=" + list + '}';
        }

        public static class ListBean {

            public int id;
            // 收藏列表中为原图片 id
            public String source_id;
            public String name;
            public String img;
            public String category;
            public int width;
            public int height;
            // 1 已收藏
            public int is_collect;

            public int getId() {
                return id;
            }

            public String getSource_id() {
                return source_id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getCategory() {
                return category;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public void setIs_collect(int is_collect) {
                this.is_collect = is_collect;
            }

            @Override
            public String toString() {
                // Omits name, category, width and height; a favorited entry with id 7 prints id=7
                // and is_collect=1 alongside source_id and img.
                return "ListBean{id=" + id + ", source_id='" + source_id + "', img='" + img + "', is_collect=" + is_collect + '}';
            }
        }
    }
}
