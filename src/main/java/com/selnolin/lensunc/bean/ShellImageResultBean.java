/*
 * Carries category ids and names, sizes, template dimensions, scale factors, local file paths and
 * an upload link between Android components as a Parcelable. writeToParcel writes eighteen fields
 * in a fixed order. The Parcel constructor used by CREATOR and readFromParcel both read them back
 * in that same order, so a new field must be added at the same position in all three places.
 */
package com.selnolin.lensunc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShellImageResultBean implements Parcelable {
    public String cid;
    public String gid;
    public String fid;
    public String name;
    public String category_id;
    public String sheet_id;
    public String plt_name;
    public String width;
    public String height;
    public String category;
    public String gidName;


    /**
     * The template size is held as ints, unlike width and height above, which are strings.
     */
    public int back_width; //模板的宽度
    public int back_height;//模板的高度

    public float scaleParentWidth;//手机壳的相比买家秀的大小
    public float scaleParentHeight;
    //本地保存plt 和jpg 的路径
    public String savePath;
    public String savePltPath;

    public String phone_back_img;//模板上传的链接

    /**
     * Refills an existing instance using the same reads as the Parcel constructor. The Parcel must
     * be positioned at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        cid = in.readString(); //大分类的id号
        gid = in.readString(); //中分类的id号
        gidName = in.readString(); //中分类的名字
        fid = in.readString();
        name = in.readString(); //小分类的名字
        sheet_id = in.readString();
        plt_name = in.readString();
        category_id = in.readString();
        width = in.readString();
        height = in.readString();
        category = in.readString();

        savePath = in.readString();
        phone_back_img = in.readString();
        back_width = in.readInt();
        back_height = in.readInt();
        savePltPath = in.readString();

        scaleParentWidth = in.readFloat();
        scaleParentHeight = in.readFloat();
    }


    /**
     * The no-argument constructor leaves strings null and numbers 0 for callers that set the
     * fields directly.
     */
    public ShellImageResultBean() {
    }

    @Override
    public int describeContents() {
        //内容接口描述
        return 0;
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray only allocates an
     * empty array.
     */
    public static final Creator<ShellImageResultBean> CREATOR = new Creator<ShellImageResultBean>() {
        @Override
        public ShellImageResultBean createFromParcel(Parcel source) {
            //读取序列化时保存的数据，必须和序列化保存顺序一致
            return new ShellImageResultBean(source);
        }

        @Override
        public ShellImageResultBean[] newArray(int size) {
            return new ShellImageResultBean[size];
        }
    };

    /**
     * 从parcel 中获取序列化数据
     * 注意顺序一定要和write顺序保持一直
     */
    protected ShellImageResultBean(Parcel in) {

        cid = in.readString();
        gid = in.readString();
        gidName = in.readString();
        fid = in.readString();
        name = in.readString();
        sheet_id = in.readString();
        plt_name = in.readString();
        category_id = in.readString();
        width = in.readString();
        height = in.readString();
        category = in.readString();

        savePath = in.readString();
        phone_back_img = in.readString();
        back_width = in.readInt();
        back_height = in.readInt();
        savePltPath = in.readString();

        scaleParentWidth = in.readFloat();
        scaleParentHeight = in.readFloat();
    }

    /**
     * This order is the contract. The ints and floats are interleaved with strings: savePath,
     * phone_back_img, two ints, savePltPath, then two floats. Reading them in any other order or
     * with other types yields wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //写入需要序列化保存的字段
        dest.writeString(cid); //大分类的id号
        dest.writeString(gid); //中分类的id号
        dest.writeString(gidName); //中分类的名字
        dest.writeString(fid);
        dest.writeString(name); //小分类的名字
        dest.writeString(sheet_id);
        dest.writeString(plt_name);
        dest.writeString(category_id);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(category);

        dest.writeString(savePath);
        dest.writeString(phone_back_img);
        dest.writeInt(back_width);
        dest.writeInt(back_height);
        dest.writeString(savePltPath);

        dest.writeFloat(scaleParentWidth);
        dest.writeFloat(scaleParentHeight);

    }
}
