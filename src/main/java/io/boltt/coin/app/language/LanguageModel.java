/*
 * Holds one selectable language: its native name, English name and language code, a color resource
 * id for the cell background and a drawable resource id for its icon. The fields are
 * package-private, and LanguageAdapter reads most of them directly.
 */
package io.boltt.coin.app.language;

public class LanguageModel {

     String languageName,englishLanguageName;

     String languageCode;

    int backgroundColor;
    int Icon;

    public String getLanguageName() {
        return languageName;
    }

    public String getEnglishLanguageName() {
        return englishLanguageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIcon() {
        return Icon;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setEnglishLanguageName(String englishLanguageName) {
        this.englishLanguageName = englishLanguageName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    /**
     * Arguments come in the order native name, English name, code, color resource, icon resource,
     * which differs from the order of the assignments below. SelectLanguageActivity passes them in
     * this order.
     */
    public LanguageModel( String languageName,String englishLanguageName,String languageCode,int backgroundColor,int Icon) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.backgroundColor = backgroundColor;
        this.Icon = Icon;
        this.englishLanguageName = englishLanguageName;
    }
}
