/*
 * Response wrapper whose data is the user's info, returned by getUserInfo. UserInfo is
 * Serializable and carries an id, a token, a phone and profile fields. Of the profile fields, only
 * name, head image, birthday and sex have setters.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.io.Serializable;

public class UserEntity extends BaseBean {

    /**
     * Named data and not userInfo, so it lines up with the data field of the other response
     * wrappers.
     */
    private UserInfo data;

    public UserInfo getUserInfo() {
        return data;
    }

    /**
     * Serializable, so the whole user can be written and read back as one object.
     */
    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        /**
         * Sent with the id as the tokenId request parameter in UserShoppingCon.
         */
        private String tokenId;
        private String phone;
        private String userName;
        private String headImage;
        private String barthday;
        private String sex;

        public String getId() {
            return id;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getBarthday() {
            return barthday;
        }

        public void setBarthday(String barthday) {
            this.barthday = barthday;
        }

        /**
         * Held as a string. In AccountTest, "1" shows the male button checked, and choosing female
         * saves "0".
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
