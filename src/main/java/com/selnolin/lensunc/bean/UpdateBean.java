/*
 * Response holder for update info: data carries version_number_andriod, version_url, force_andriod
 * and content, all as strings, with the outer toString printing data.
 */
package com.selnolin.lensunc.bean;

/**
 * 版本更新信息。
 */
public class UpdateBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpdateBean{msgcode='" + msgcode + "', msg='" + msg + "', data=" + data + '}';
    }

    public static class DataBean {

        public String version_number_andriod;
        public String version_url;
        /**
         * force_andriod is kept as a String rather than a boolean.
         */
        public String force_andriod;
        public String content;

        public String getVersion_number_andriod() {
            return version_number_andriod;
        }

        public String getVersion_url() {
            return version_url;
        }

        public String getForce_andriod() {
            return force_andriod;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            // content is left out of the printed text, so logs show only the version, the URL and
            // the force value.
            return "DataBean{version_number_andriod='" + version_number_andriod + "', version_url='" + version_url
                    + "', force_andriod='" + force_andriod + "'}";
        }
    }
}
