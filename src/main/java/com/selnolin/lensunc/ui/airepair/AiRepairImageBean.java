/*
 * Public-field holder pairing a parameter block (response media type and an int save format) with
 * a list of media items, each with data text and a type label.
 */
package com.selnolin.lensunc.ui.airepair;

import java.util.List;

public class AiRepairImageBean {

    public Parameter parameter;
    public List<MediaInfo> media_info_list;

    public static class Parameter {
        public String rsp_media_type;
        public int save_photo_format;
    }

    public static class MediaInfo {
        public String media_data;
        public MediaProfiles media_profiles;

        public static class MediaProfiles {
            public String media_data_type;
        }
    }
}
