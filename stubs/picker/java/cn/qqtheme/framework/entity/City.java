/*
 * A small stand-in for the picker library's City entity, not the real library. The field names are
 * the JSON keys of the regions data file.
 */
package cn.qqtheme.framework.entity;

import java.util.List;

public class City {

    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
