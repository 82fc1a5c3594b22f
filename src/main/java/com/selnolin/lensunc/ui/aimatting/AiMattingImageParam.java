package com.selnolin.lensunc.ui.aimatting;

import java.util.List;

public class AiMattingImageParam {

    public String params;
    public String rsp_media_type;
    public List<InitImagesDTO> init_images;
    /**
     * sync_timeout is an int and stays 0 when left unset.
     */
    public int sync_timeout;
    public String task_type;
    public String task;

    public static class InitImagesDTO {
        public String url;
    }
}
