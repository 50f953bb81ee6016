/*
 * Holds one city's name, full name, initial, spelling and path as a mutable record. Entries
 * compare by the first character of their initial, so a list of them sorts by initial letter.
 */
package unnamed;

/**
 * 城市条目
 *
 */
public class CityEntry implements Comparable<Object> {
    //城市名，完整名，首字母，拼写，路径。
    private String name;
    private String fullName;
    private String initial;
    private String spell;
    private String path;

    /**
     * @param name 名字
     * @param fullName 全名
     * @param spell 拼写
     * @param initial 首字母
     * @param path 路径
     */
    public CityEntry(String name, String fullName, String spell, String initial, String path) {

        // The spelling is assigned directly while the other fields go through their setters; the
        // effect is the same because setSpell only assigns.
        this.setName(name);
        this.setFullName(fullName);
        this.setInitial(initial);
        this.spell = spell;
        this.setPath(path);

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return this.fullName;
    }


    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getInitial() {
        return this.initial;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSpell() {
        return this.spell;
    }

    /**
     * 按首字母排序
     *
     * @param city 城市
     * @return int
     */
    @Override
    public int compareTo(Object city) {
        
        // Only the first character of each initial is compared, by char code: initials "B" and
        // "Bx" give 0, and "A" against "B" gives -1. The argument must be a CityEntry or the cast
        // throws ClassCastException, and an empty initial makes charAt throw.
        int result = 0;
        if (((CityEntry) city).initial.charAt(0) > this.initial.charAt(0)) {
            result = -1;

        } else if (((CityEntry) city).initial.charAt(0) < this.initial.charAt(0)) {
            result = 1;
        }
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
