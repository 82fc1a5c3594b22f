package com.selnolin.lensunc.ui.aimatting;

public class AiMattingParameterBean {

    public ParameterDTO parameter;

    public static class ParameterDTO {
        /**
         * model_type is a primitive int, so an unset value reads as 0.
         */
        public int model_type;
    }
}
