/*
 * Holds a result with content and type strings plus a data block of print offsets. There are X and
 * Y offsets for phone cases and for back films, plus a separate centre point. Every value is a
 * String, so a caller converts it first; Integer.parseInt("25") gives 25, and a null or
 * non-numeric value throws NumberFormatException.
 */
package com.selnolin.lensuncustomizpro.bean;

public class PrintConfigResultBean {

    /**
     * content : success
     * data : {"PrintOffset_PhoneCase_X":"0","PrintOffset_PhoneCase_Y":"0","PrintOffset_PhoneBackFilm_X":"0","PrintOffset_PhoneBackFilm_Y":"0","centreX":"25","centreY":"25"}
     * type : success
     */

    public String content;
    public DataBean data;
    public String type;

    public static class DataBean {
        /**
         * PrintOffset_PhoneCase_X : 0
         * PrintOffset_PhoneCase_Y : 0
         * PrintOffset_PhoneBackFilm_X : 0
         * PrintOffset_PhoneBackFilm_Y : 0
         * centreX : 25
         * centreY : 25
         */

        public String PrintOffset_PhoneCase_X;
        public String PrintOffset_PhoneCase_Y;
        public String PrintOffset_PhoneBackFilm_X;
        public String PrintOffset_PhoneBackFilm_Y;
        /**
         * The centre coordinates are independent of both offset pairs above.
         */
        public String centreX;
        public String centreY;
    }
}
