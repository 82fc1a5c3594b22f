/*
 * Plain data holder with public fields: a params string, task and task_type strings, and a list of
 * input images, each with a URL and a profile version.
 */
package com.selnolin.lensunc.ui.aiexpansion.bean;

import java.util.List;

public class AIImageParam {

    public String params;
    public List<InitImagesDTO> init_images;
    public String task;
    public String task_type;

    public static class InitImagesDTO {
        public ProfilesDTO profiles;
        public String url;

        public static class ProfilesDTO {
            public String version;
        }
    }
}
