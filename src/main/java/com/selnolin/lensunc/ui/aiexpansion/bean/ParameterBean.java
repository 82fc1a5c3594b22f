/*
 * Nested public-field holder for expansion settings: a response media type, per-side pixel
 * margins, per-side ratio margins, a seed, a generate count and one overall ratio.
 */
package com.selnolin.lensunc.ui.aiexpansion.bean;

public class ParameterBean {

    public ParameterDTO parameter;

    public static class ParameterDTO {
        public String rsp_media_type;
        public FreeExpandPixelDTO free_expand_pixel;
        public FreeExpandRatioDTO free_expand_ratio;
        public int seed;
        public int generate_num;
        /**
         * Boxed Float, unlike the other numeric fields, so it stays null when unset instead of
         * defaulting to 0.
         */
        public Float expand_ratio;

        public static class FreeExpandPixelDTO {
            public int top;
            public int right;
            public int bottom;
            public int left;
        }

        public static class FreeExpandRatioDTO {
            public float right;
            public float top;
            public float left;
            public float bottom;
        }
    }
}
