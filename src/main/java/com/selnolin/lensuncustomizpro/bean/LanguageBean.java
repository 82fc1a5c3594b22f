/*
 * Describes a language entry with a display name, an abbreviation and an id; the no-argument
 * constructor leaves all three null so they can be assigned later.
 */
package com.selnolin.lensuncustomizpro.bean;

public class LanguageBean {

    public String language;
    public String languageab;
    public String id;

    public LanguageBean(){

    }

    public LanguageBean(String language, String languageab, String id) {
        this.language = language;
        this.languageab = languageab;
        this.id = id;
    }
}
