/*
 * Holds a repair task's callback result in private fields with plain getters and setters. It
 * carries an error code and message, a set of timing figures, a list of output media with their
 * dimensions and type, and the parameters sent back. No method validates or converts anything.
 * Each getter returns exactly the value or reference that was last set, or the field default if
 * none was.
 */
package com.selnolin.lensunc.ui.airepair;

import java.util.List;

public class AiRepairCallbackBean {
    /**
     * Null until set; every timing figure inside it is an int.
     */
    private DurationChild duration;            //时长
    private int error_code;                    //错误状态
    /**
     * Each entry pairs media data text with its profile. The field stays null if it is never set.
     */
    private List<MediaInfoListChild> media_info_list;
    private String message;                    //错误消息
    private ParameterChild parameter;

    public DurationChild getDuration() {
        return duration;
    }

    public void setDuration(DurationChild duration) {
        this.duration = duration;
    }


    /**
     * Returns 0 when no code was set, because the field is a primitive int.
     */
    public int getError_code() {
        return error_code;
    }


    public void setError_code(int error_code) {
        this.error_code = error_code;
    }


    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public List<MediaInfoListChild> getMedia_info_list() {
        return media_info_list;
    }

    /**
     * Keeps the caller's list reference as is, without copying it.
     */
    public void setMedia_info_list(List<MediaInfoListChild> info_list) {
        this.media_info_list = info_list;
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public ParameterChild getParameter() {
        return parameter;
    }


    public void setParameter(ParameterChild parameter) {
        this.parameter = parameter;
    }


    /**
     * One output item: media_data is kept as a String, while its dimensions, size and type sit
     * separately in media_profiles.
     */
    public static class MediaInfoListChild {
        private String media_data;
        private MediaProfilesChild media_profiles;


        public String getMedia_data() {
            return media_data;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }

        public MediaProfilesChild getMedia_profiles() {
            return media_profiles;
        }

        public void setMedia_profiles(MediaProfilesChild media_profiles) {
            this.media_profiles = media_profiles;
        }

        /**
         * Height, width and size are ints that default to 0 when absent; media_data_type is only a
         * text label and is never checked against known formats.
         */
        public static class MediaProfilesChild {
            private int media_data_height;   //图片高度
            private int media_data_size;
            private String media_data_type;  //数据类型 jpeg png
            private int media_data_width;   //图片宽度


            public int getMedia_data_height() {
                return media_data_height;
            }

            public void setMedia_data_height(int media_data_height) {
                this.media_data_height = media_data_height;
            }

            public int getMedia_data_size() {
                return media_data_size;
            }

            public void setMedia_data_size(int media_data_size) {
                this.media_data_size = media_data_size;
            }


            public String getMedia_data_type() {
                return media_data_type;
            }

            public void setMedia_data_type(String media_data_type) {
                this.media_data_type = media_data_type;
            }


            public int getMedia_data_width() {
                return media_data_width;
            }

            public void setMedia_data_width(int media_data_width) {
                this.media_data_width = media_data_width;
            }
        }
    }

    /**
     * All six figures are ints, so any timestamp or duration stored here must fit in 32 bits. This
     * class sets no units for them.
     */
    public static class DurationChild {
        private int alg_process_time;      //总处理时间
        private int created_timestamp;     //创建时间
        private int pull_timestamp;     //从缓存拉取时间
        private int repost_time;        //回调时间
        private int upload_time;        //上传时间
        private int waiting_time;       //排队时间


        public int getAlg_process_time() {
            return alg_process_time;
        }

        public void setAlg_process_time(int alg_process_time) {
            this.alg_process_time = alg_process_time;
        }

        public int getCreated_timestamp() {
            return created_timestamp;
        }

        public void setCreated_timestamp(int created_timestamp) {
            this.created_timestamp = created_timestamp;
        }

        public int getPull_timestamp() {
            return pull_timestamp;
        }

        public void setPull_timestamp(int pull_timestamp) {
            this.pull_timestamp = pull_timestamp;
        }

        public int getRepost_time() {
            return repost_time;
        }

        public void setRepost_time(int repost_time) {
            this.repost_time = repost_time;
        }

        public int getUpload_time() {
            return upload_time;
        }

        public void setUpload_time(int upload_time) {
            this.upload_time = upload_time;
        }

        public int getWaiting_time() {
            return waiting_time;
        }

        public void setWaiting_time(int waiting_time) {
            this.waiting_time = waiting_time;
        }
    }

    /**
     * All three fields are Strings, including spend_time, which is never parsed into a number
     * here.
     */
    public static class ParameterChild {
        private String rsp_media_type; //返回类型（uri,支持）
        private String spend_time;   //扣费时间
        private String version;      //算法版本


        public String getRsp_media_type() {
            return rsp_media_type;
        }

        public void setRsp_media_type(String rsp_media_type) {
            this.rsp_media_type = rsp_media_type;
        }

        public String getSpend_time() {
            return spend_time;
        }

        public void setSpend_time(String spend_time) {
            this.spend_time = spend_time;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }
}
