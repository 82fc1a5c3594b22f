/*
 * Plain public string fields gathered for an order: category ids and names, sheet and plt names,
 * quantity, remark, width, height and a saved file path. toString prints every field, so the whole
 * selection can be inspected at once.
 */
package com.selnolin.lensunc.bean;

/**
 * 从custom界面跳转到购买界面，所带的信息bean
 */

public class SaveOrderBean {
    public String cid; //大分类的id号
    public String gid; //中分类的id号
    public String gidName; //中分类的名字
    public String fid;
    public String name; //小分类的名字
    public String category_id;
    public String sheet_id;
    public String plt_name;
    /**
     * Quantity, width and height are stored as strings, so callers must parse them before doing
     * any arithmetic.
     */
    public String num; //购买的数量
    public String remark;
    public String width;
    public String height;
    public String savePath;

    @Override
    public String toString() {
        return "SaveOrderBean{" +
                "cid='" + cid + '\'' +
                ", gid='" + gid + '\'' +
                ", gidName='" + gidName + '\'' +
                ", fid='" + fid + '\'' +
                ", name='" + name + '\'' +
                ", category_id='" + category_id + '\'' +
                ", sheet_id='" + sheet_id + '\'' +
                ", plt_name='" + plt_name + '\'' +
                ", num='" + num + '\'' +
                ", remark='" + remark + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", savePath='" + savePath + '\'' +
                '}';
    }
}
