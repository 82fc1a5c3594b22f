/*
 * Holds a response whose data list carries fusion types that can pass between Android components
 * as Parcelables. Each ListDTO writes its eight fields to a Parcel in writeToParcel and reads them
 * back in the same order in its Parcel constructor, which CREATOR calls. The public no-argument
 * constructor leaves every field at its default for callers that fill the fields directly.
 */
package com.selnolin.lensunc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiFusionTypeBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {
        public List<ListDTO> list;

        /**
         * Implements Parcelable so that one type, or an array made by CREATOR.newArray, can be
         * placed in an Intent or a Bundle.
         */
        public static class ListDTO implements Parcelable {

            public int id;
            public String name;
            public String icon_check;
            public String icon_uncheck;
            public String img_one;
            public String img_two;
            public String img_three;
            public int is_show;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public ListDTO() {
            }

            @Override
            public int describeContents() {
                // 用来描述内容，通常如果没有非标准的可以忽略，默认返回0
                return 0;
            }

            /**
             * The write order is fixed: id, name, the two icon strings, the three image strings,
             * then is_show. A new field must go at the same position here and in the Parcel
             * constructor, or every later read shifts.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeString(this.icon_check);
                dest.writeString(this.icon_uncheck);
                dest.writeString(this.img_one);
                dest.writeString(this.img_two);
                dest.writeString(this.img_three);
                dest.writeInt(this.is_show);
            }

            protected ListDTO(Parcel in) {
                //注意读的顺序与写的顺序一致
                this.id = in.readInt();
                this.name = in.readString();
                this.icon_check = in.readString();
                this.icon_uncheck = in.readString();
                this.img_one = in.readString();
                this.img_two = in.readString();
                this.img_three = in.readString();
                this.is_show = in.readInt();
            }

            /**
             * Static field that the Android Parcel machinery looks up by name to rebuild ListDTO
             * instances. newArray only allocates an array filled with nulls.
             */
            public static final Parcelable.Creator<AiFusionTypeBean.DataDTO.ListDTO> CREATOR = new Parcelable.Creator<AiFusionTypeBean.DataDTO.ListDTO>() {
                @Override
                public AiFusionTypeBean.DataDTO.ListDTO createFromParcel(Parcel in) {
                    return new AiFusionTypeBean.DataDTO.ListDTO(in);
                }

                @Override
                public AiFusionTypeBean.DataDTO.ListDTO[] newArray(int size) {
                    return new AiFusionTypeBean.DataDTO.ListDTO[size];
                }
            };
        }
    }
}
