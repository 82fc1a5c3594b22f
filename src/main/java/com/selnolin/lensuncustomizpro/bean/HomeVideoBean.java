/*
 * Holds tutorial videos grouped by name. data wraps a list of groups, and each group carries its
 * name, its videos (title and video address) and an expand flag. The expand flag starts false in
 * every group built by the no-argument constructor, unless whoever fills the object sets it. So a
 * refresh that swaps in new ListBean objects shows every group collapsed again, unless the old
 * flags are copied across.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 教程视频分组（index/video_new_list）
 */
public class HomeVideoBean {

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

            private String name;
            /**
             * Null until set. An expanded group with a null list has no children to show.
             */
            private List<VideoListBean> video_list;
            //本地状态：分组是否展开
            private boolean expand;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<VideoListBean> getVideo_list() {
                return video_list;
            }

            public void setVideo_list(List<VideoListBean> video_list) {
                this.video_list = video_list;
            }

            public boolean isExpand() {
                return expand;
            }

            /**
             * Changing the flag does not refresh any view by itself. The caller must redraw after
             * toggling it.
             */
            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            /**
             * One playable entry: title is the label, and video holds the address as a string.
             */
            public static class VideoListBean {

                private String title;
                private String video;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }
            }
        }
    }
}
