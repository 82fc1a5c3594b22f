/*
 * Inference request parameters serialized by Jackson, mapping snake_case JSON keys onto camelCase
 * fields.
 */
package com.renvozo.ai.sdk.model;

import java.io.Serializable;

import lombok.Data;
import com.fasterxml.jackson.annotation.JsonProperty;

@Data
public class InferenceParamsDTO implements Serializable {

    private String model;
    @JsonProperty("model_hash")
    private String modelHash;

    @JsonProperty("init_images")
    private String[] initImages;

    private String prompt;

    /**
     * Defaults give an empty negative prompt and a 512 by 512 image when unset.
     */
    @JsonProperty("negative_prompt")
    private String negativePrompt = "";

    private int width = 512;
    private int height = 512;

    @JsonProperty("model_platform")
    private String modelPlatform;
}
