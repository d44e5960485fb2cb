/*
 * A small stand-in for the picker library's County entity, not the real library. The field name is
 * the JSON key of the regions data file.
 */
package cn.qqtheme.framework.entity;

public class County {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
