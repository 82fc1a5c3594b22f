/*
 * Describes one film item: ids, file paths, a film name, a size string, an int cut_remark, UV and
 * flat flags, a sort position and a list of bound sizes. Most fields are private behind getter and
 * setter pairs, but file_new_path is public and also has accessors, so direct writes and
 * setFile_new_path change the same field. The class and its nested size entry implement
 * Serializable, so a whole item, bound sizes included, can go through Java serialization if the
 * list object itself is serializable. OrderListBean's category info holds a list of these items.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;
import java.util.List;

public class InfoBean implements Serializable {

    /**
     * id : 7809
     * fid : 1867
     * sid : 665
     * file_path : 11.jpg
     * film_name : 亚光黑金
     * size : 158mmx76mm
     * cut_remark : 1
     * bind_size_list : [{"name":"GalaxyS22 5G(6.1英寸)"},{"name":"GalaxyS22+ 5G(6.6英寸)"},{"name":"GalaxyS22 Ultra 5G"},{"name":"GalaxyZ Fold4 5G"},{"name":"GalaxyZ Flip4 5G"}]
     */

    private String id;
    private String fid;
    private String sid;
    private String file_path;
    private String img;
    private String film_name;
    private String size;
    /**
     * Stored as an int rather than a String like its neighbours, so it reads 0 when never set.
     */
    private int cut_remark;
    /**
     * Null until set; code that iterates it needs a null check first.
     */
    private List<BindSizeListDTO> bind_size_list;
    //卷到卷订单内部排序
    private int list_order;

    //本地粘贴图片的文件路径
    public String file_new_path;

    private String uv_print_img;
    /**
     * is_uv and is_flat are int flags that default to 0; nothing in this class ties them to each
     * other or to uv_print_img.
     */
    private int is_uv;
    private int is_flat;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUv_print_img() {
        return uv_print_img;
    }

    public void setUv_print_img(String uv_print_img) {
        this.uv_print_img = uv_print_img;
    }


    public String getFilm_name() {
        return film_name;
    }

    public void setFilm_name(String film_name) {
        this.film_name = film_name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getCut_remark() {
        return cut_remark;
    }

    public void setCut_remark(int cut_remark) {
        this.cut_remark = cut_remark;
    }

    public List<BindSizeListDTO> getBind_size_list() {
        return bind_size_list;
    }

    public void setBind_size_list(List<BindSizeListDTO> bind_size_list) {
        this.bind_size_list = bind_size_list;
    }

    public int getList_order() {
        return list_order;
    }

    public void setList_order(int list_order) {
        this.list_order = list_order;
    }

    public String getFile_new_path() {
        return file_new_path;
    }

    public void setFile_new_path(String file_new_path) {
        this.file_new_path = file_new_path;
    }

    public int getIs_uv() {
        return is_uv;
    }

    public void setIs_uv(int is_uv) {
        this.is_uv = is_uv;
    }

    public int getIs_flat() {
        return is_flat;
    }

    public void setIs_flat(int is_flat) {
        this.is_flat = is_flat;
    }

    /**
     * Implements Serializable itself because serializing an InfoBean writes every element of
     * bind_size_list.
     */
    public static class BindSizeListDTO implements Serializable  {
        /**
         * name : GalaxyS22 5G(6.1英寸)
         */

        public String id;
        public String file_path;
        public String name;

        /**
         * This is the only constructor: it sets name and leaves id and file_path null.
         */
        public BindSizeListDTO(String name) {
            this.name = name;
        }
    }
}
