/*
 * Holds one city's code, name, English name, pinyin and province as plain strings. Each is read
 * and written through a matching getter and setter with no checks, so any field may be null until
 * set.
 */
package unnamed;

class CityRecord {
    String code;
    String name;
    String englishName;
    String pinyin;
    String province;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

}
