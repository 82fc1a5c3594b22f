/*
 * Response model nested by Lombok @Data classes: an outer code and message wrap data, which holds
 * status, progress and a result of an id, URLs and a media list whose entries carry media_data
 * with its height, size and width.
 */
package com.renvozo.ai.sdk.model;

import java.util.List;

import lombok.Data;

@Data
public class SdkResponseDTO {

    private int code;

    private String message;

    private ReponseData data;


    @Data
    public static class ReponseData{
        /**
         * The int fields here and below default to 0 when their keys are missing.
         */
        private int status;

        private int progress;

        private Result result;
    }

    @Data
    public static class Result{

        private String id;

        private String[] urls;

        private DataChild data;

        @Data
        public static class DataChild{

            private List<MediaInfo> media_info_list;

            @Data
            public static class MediaInfo {

                private String media_data;

                private MediaProfiles media_profiles;

                @Data
                public static class MediaProfiles{

                    private int media_data_height;

                    private int media_data_size;

                    private int media_data_width;
                }
            }
        }
    }


}
