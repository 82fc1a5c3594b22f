/*
 * Request model: Lombok @Data supplies the accessors, and Jackson maps the snake_case keys
 * task_type, init_images and sync_timeout onto camelCase fields, with init_images a list of nested
 * InitImage entries.
 */
package com.renvozo.ai.sdk.model;

import java.util.List;
import java.util.Map;

import lombok.Data;
import com.fasterxml.jackson.annotation.JsonProperty;

@Data
public class SdkRequestDTO {

    private String biz;

    private String params;

    @JsonProperty("task_type")
    private String taskType;

    private String task;

    @JsonProperty("init_images")
    private List<InitImage> initImages;

    private String context;

    /**
     * A primitive int, so an absent sync_timeout reads as 0, never null.
     */
    @JsonProperty("sync_timeout")
    private int SyncTimeout;

    @Data
    public static class InitImage {

        private String version;

        private String url;

        private Map<String, String> profile;

    }

}
