/*
 * A small stand-in for the picker library's Province entity, not the real library. The field names
 * are the JSON keys of the regions data file.
 */
package cn.qqtheme.framework.entity;

import java.util.List;

public class Province {

    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
