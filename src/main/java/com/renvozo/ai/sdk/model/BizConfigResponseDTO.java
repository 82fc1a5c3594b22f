/*
 * Jackson binding for a business-configuration reply: request id, status code, and a data block of
 * available models, LoRA entries and picture sizes; Lombok @Data generates the accessors, equals
 * and hashCode.
 */
package com.renvozo.ai.sdk.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import com.fasterxml.jackson.annotation.JsonProperty;

@Data
public class BizConfigResponseDTO implements Serializable {

    @JsonProperty("reqid")
    private String reqId;

    @JsonProperty("code")
    private int code;

    @JsonProperty("data")
    private BizData data;

    @Data
    public static class Model {
        @JsonProperty("name")
        private String name;
        @JsonProperty("desc")
        private String desc;

        @JsonProperty("images")
        private List<String> images;

        @JsonProperty("model")
        private String model;

        @JsonProperty("model_platform")
        private String modelPlatform;
    }

    @Data
    public static class PicSizeList {
        @JsonProperty("width")
        private int width;

        @JsonProperty("height")
        private int height;

        /**
         * The ratio is kept as text alongside the integer width and height.
         */
        @JsonProperty("ratio")
        private String ratio;

    }

    @Data
    public static class BizData {

        @JsonProperty("model_list")
        private List<Model> modelList;

        /**
         * Reuses the Model shape, so LoRA entries carry the same name, desc, images, model and
         * model_platform keys.
         */
        @JsonProperty("lora_list")
        private List<Model> loraList;

        @JsonProperty("pic_size_list")
        private List<PicSizeList> picSizeList;
    }

}
