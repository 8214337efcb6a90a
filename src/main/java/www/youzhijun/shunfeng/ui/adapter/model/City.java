/*
 * Value object for a city, holding its display name and the pinyin string that CityListAdapter
 * turns into section letters; both are set only through the two-argument constructor.
 */
package www.youzhijun.shunfeng.ui.adapter.model;

public class City {
    private String name;//城市名
    private String pinyin;//城市拼音

    public City() {
    }

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
