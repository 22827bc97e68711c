/* Stand-in for the AMap (Gaode) search SDK, which no registry serves: the address found for a point. */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's RegeocodeAddress, this stub has no township, street number, roads, POIs or
 * business areas.
 */
public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private List<AoiItem> aois = new ArrayList<>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public List<AoiItem> getAois() {
        return aois;
    }

    public void setAois(List<AoiItem> aois) {
        this.aois = aois;
    }
}
