/*
 * Holds a response whose data object carries fields named for storage access: key id, access key,
 * session token, bucket, endpoint and region, plus current and expiry times stored as ints.
 */
package com.selnolin.lensunc.bean.set;

public class FusionTosInfoBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public String accessKeyId;
        public String secretAccessKey;
        public String bucket;
        public String endpoint;
        public String region;
        public int currenttime;
        public int expiredtime;
        public String sessionToken;
    }
}
