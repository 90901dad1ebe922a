/*
 * Holds one user's profile, returned together with a result code and message, and lets it move
 * between Android components as a Parcelable. Profile values sit in private fields behind getters
 * and setters, and two lists hold nested Contribute and LiveRec entries that are Parcelable as
 * well. writeToParcel flattens every field into a Parcel in a fixed sequence. The protected Parcel
 * constructor, reached through CREATOR, reads the values back in that same sequence, so the two
 * methods must always change together. The result code and message belong to BaseResultBean, but
 * this class writes and reads them itself, last, after both lists.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Serialization here never calls into BaseResultBean. The inherited retCode and retMsg survive a
 * parcel round trip only because they appear in both writeToParcel and the Parcel constructor.
 */
public class UserInfoResult extends BaseResultBean implements Parcelable {
    /**
     * With the no-argument constructor, every int field starts at 0. Several codes described below
     * also use 0 as a real value, for example sex 0 and userRole 0, so an unset field cannot be
     * told apart from that code.
     */
    private int userId;//用户ID
    private String loginName;//登录名称
    private int modifyFlag;//登录名称修改标志(0:未未修改过,1:已修改过)
    private String pushChannelID;//用户的百度push的channelID
    private int userSource;//用户来源(0:APP注册,1:微信,2:微博,3:QQ)
    private int userType;//用户类型(0:用户,10:操作员)
    private int userRole;//用户角色(0:普通用户,1:主播,3:商家,9:超级主播)
    private String nickname;//用户昵称
    private String headBigURL;//用户头像大图URL
    private String headMiddleURL;//用户头像中图URL
    private String headSmallURL;//用户头像小图URL
    private String coverImgURL;//用户直播间封面URL
    private String province;//省
    private String city;//市
    private String district;//区
    private String address;//用户地址
    private int sex;//用户性别(0:女,1:男)
    private int sexModifyFlag;//性别修改标志(0:未未修改过,1:已修改过)
    /**
     * No setter checks ranges, and neither does the Parcel constructor, so whatever int is stored
     * is written and restored as is.
     */
    private int age;//用户年龄
    private String career;//用户职业
    private int emotionStatus;//用户情感状态(0:单身,1:恋爱)
    private String email;//用户电子邮箱
    private String mobile;//绑定手机号
    private String qq;//qq号
    /**
     * setStar and the Parcel constructor do not reject values outside 0 to 11; any int passes
     * through unchanged.
     */
    private int star;//用户星座(0:白羊座,1:金牛座,2:双子座,3:巨蟹座,4:狮子座,5:处女座,6:天秤座,7:天蝎座,8:射手座,9:摩羯座,10:水瓶座,11:双鱼座)
    private int figure;//用户身材(0:苗条,1:中等,2:肥胖)
    /**
     * Dates such as the birthday, registration, login and anchor dates are kept as raw strings;
     * nothing in this class parses or validates them.
     */
    private String birthday;//用户生日
    private String signature;//个性签名
    private int experence;//用户经验值
    private String number;//用户靓号
    private int platform;//注册平台
    private int loginTimes;//用户登录的次数
    private String registerDate;//用户注册日期
    private String loginDate;//用户登录日期
    private int fansNum;//关注我的用户数
    private int focusNum;//我关注的用户数
    private int praiseNum;//用户获取的赞数量
    private int shareNum;//单次直播间分享数
    private String liveURL;//用户直播间URL
    private int liveDuration;//直播时的(播放或推流的)时长
    private int liveTimes;//直播的次数
    private int watchTime;//看直播的时长
    private int watchTimes;//看直播的次数
    private int userLevel;//用户等级
    private String userLevellogoURL;//用户等级标志URL
    private int sendMoneyCount;//土豪等级
    private String sendMoneyLogoURL;//土豪标志URL
    private String sendMoneyName;//土豪名称
    private int userStatus;//用户状态 0 启用 1 冻结
    private int anchorLevel;//主播等级
    private int anchorStatus;//主播上线状态(0:下线,1:上线)
    private String anchorDate;//升为主播的日期
    private int memberLevel;//会员成长计划-大众会员-等级
    private String memberLevelLogoURL;//会员成长计划-大众会员-等级标志顺序号
    private String taobaoPid;//该用户对应的淘宝PID
    private int totalMoneyCount;//累积分享赚计数
    private String totalMoneyLogoURL;//累积分享赚标志URL
    private String totalMoneyName;//累积分享赚名称
    private int earnings;//累积诚意收益计数
    private String earningsLogoURL;//累积诚意收益标志URL
    private String earningsName;//累积诚意收益名称
    private String loginIP;//登录的IP地址
    private int certifyStatus;//用户认证标志(0:未认证,20:通过,21:未通过,22:待认证,23:认证中)
    private String certifyTypeLogoURL;//用户认证类型标志URL
    private String certifyName;//姓名/企业名
    private String certifyTypeName;//用户认证类型名称
    private String bankHead;//银行开户头像
    private String bankBranch;//银行支行
    private String bankAccount;//银行账号
    private String bankName;//银行名(0:农行,1:工行,2:中行,3:建行,4:招行,5:交行)
    private int focusStatus;//用户关注状态(0:未关注,1:已关注)
    private int liveStatus;//用户直播状态(0:未直播,1:直播中)
    private int liveID;//用户直播ID
    private String inviteCode;//我的邀请码
    private String shareInviteCode;//分享的用户邀请码
    private int recvLiveNotification;//开播通知标志(0:不接收,1:接收)
    private int recvVideoNotification;//视频发布通知标志(0:不接收,1:接收)
    private int recvUnfocususerRemind;//开启关注用户提醒还是直播提醒(0:关注用户提醒,1:直播提醒)
    private int weboBindFlag;//微博绑定标志(0:未绑定,1:绑定)
    private int thumbedUpArticleNum;//获赞文章数量
    private int collectedArticleNum;//收藏文章数量
    private int collectionArticleNum;//用户收藏文章数量
    private int thumbUpGoodsNum;//用户点赞的商品数量
    private int thumbUpArticleNum;//用户点赞的文章数量
    private int showGoodsNum;//商品晒单数量
    private int commentNum;//用户评论文章数量
    /**
     * Null after the no-argument constructor until a list is set. After a Parcel round trip it is
     * a new ArrayList, which is empty if null or an empty list was written, because the Parcel
     * constructor creates the list before filling it.
     */
    private List<Contribute> contributeList;//贡献列表
    /**
     * Follows the same null-versus-empty rule as contributeList; its elements are restored as
     * LiveRec objects through LiveRec's class loader.
     */
    private List<LiveRec> liveRecList;//直播回顾列表

    /**
     * Returns the field inherited from BaseResultBean directly; that field is the second-to-last
     * value in the parcel sequence.
     */
    @Override
    public String getRetCode() {
        return retCode;
    }

    /**
     * Assigns the inherited field; a value set here is carried by writeToParcel, which writes
     * retCode after both lists.
     */
    @Override
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    /**
     * Returns the inherited message field, which the parcel carries as its final string.
     */
    @Override
    public String getRetMsg() {
        return retMsg;
    }

    /**
     * Stores the message on the inherited field; null is accepted, and Parcel's string methods
     * write and read it back as null.
     */
    @Override
    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * This id belongs to the profile itself and is separate from the userId fields inside each
     * Contribute and LiveRec entry.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public String getPushChannelID() {
        return pushChannelID;
    }

    public void setPushChannelID(String pushChannelID) {
        this.pushChannelID = pushChannelID;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadBigURL() {
        return headBigURL;
    }

    public void setHeadBigURL(String headBigURL) {
        this.headBigURL = headBigURL;
    }

    public String getHeadMiddleURL() {
        return headMiddleURL;
    }

    public void setHeadMiddleURL(String headMiddleURL) {
        this.headMiddleURL = headMiddleURL;
    }

    public String getHeadSmallURL() {
        return headSmallURL;
    }

    public void setHeadSmallURL(String headSmallURL) {
        this.headSmallURL = headSmallURL;
    }

    public String getCoverImgURL() {
        return coverImgURL;
    }

    public void setCoverImgURL(String coverImgURL) {
        this.coverImgURL = coverImgURL;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSexModifyFlag() {
        return sexModifyFlag;
    }

    public void setSexModifyFlag(int sexModifyFlag) {
        this.sexModifyFlag = sexModifyFlag;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public int getEmotionStatus() {
        return emotionStatus;
    }

    public void setEmotionStatus(int emotionStatus) {
        this.emotionStatus = emotionStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getFigure() {
        return figure;
    }

    public void setFigure(int figure) {
        this.figure = figure;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getExperence() {
        return experence;
    }

    public void setExperence(int experence) {
        this.experence = experence;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getLiveURL() {
        return liveURL;
    }

    public void setLiveURL(String liveURL) {
        this.liveURL = liveURL;
    }

    public int getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(int liveDuration) {
        this.liveDuration = liveDuration;
    }

    public int getLiveTimes() {
        return liveTimes;
    }

    public void setLiveTimes(int liveTimes) {
        this.liveTimes = liveTimes;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public int getWatchTimes() {
        return watchTimes;
    }

    public void setWatchTimes(int watchTimes) {
        this.watchTimes = watchTimes;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevellogoURL() {
        return userLevellogoURL;
    }

    public void setUserLevellogoURL(String userLevellogoURL) {
        this.userLevellogoURL = userLevellogoURL;
    }

    public int getSendMoneyCount() {
        return sendMoneyCount;
    }

    public void setSendMoneyCount(int sendMoneyCount) {
        this.sendMoneyCount = sendMoneyCount;
    }

    public String getSendMoneyLogoURL() {
        return sendMoneyLogoURL;
    }

    public void setSendMoneyLogoURL(String sendMoneyLogoURL) {
        this.sendMoneyLogoURL = sendMoneyLogoURL;
    }

    public String getSendMoneyName() {
        return sendMoneyName;
    }

    public void setSendMoneyName(String sendMoneyName) {
        this.sendMoneyName = sendMoneyName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }

    public String getAnchorDate() {
        return anchorDate;
    }

    public void setAnchorDate(String anchorDate) {
        this.anchorDate = anchorDate;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberLevelLogoURL() {
        return memberLevelLogoURL;
    }

    public void setMemberLevelLogoURL(String memberLevelLogoURL) {
        this.memberLevelLogoURL = memberLevelLogoURL;
    }

    public String getTaobaoPid() {
        return taobaoPid;
    }

    public void setTaobaoPid(String taobaoPid) {
        this.taobaoPid = taobaoPid;
    }

    public int getTotalMoneyCount() {
        return totalMoneyCount;
    }

    public void setTotalMoneyCount(int totalMoneyCount) {
        this.totalMoneyCount = totalMoneyCount;
    }

    public String getTotalMoneyLogoURL() {
        return totalMoneyLogoURL;
    }

    public void setTotalMoneyLogoURL(String totalMoneyLogoURL) {
        this.totalMoneyLogoURL = totalMoneyLogoURL;
    }

    public String getTotalMoneyName() {
        return totalMoneyName;
    }

    public void setTotalMoneyName(String totalMoneyName) {
        this.totalMoneyName = totalMoneyName;
    }

    public int getEarnings() {
        return earnings;
    }

    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    public String getEarningsLogoURL() {
        return earningsLogoURL;
    }

    public void setEarningsLogoURL(String earningsLogoURL) {
        this.earningsLogoURL = earningsLogoURL;
    }

    public String getEarningsName() {
        return earningsName;
    }

    public void setEarningsName(String earningsName) {
        this.earningsName = earningsName;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public int getCertifyStatus() {
        return certifyStatus;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getCertifyTypeLogoURL() {
        return certifyTypeLogoURL;
    }

    public void setCertifyTypeLogoURL(String certifyTypeLogoURL) {
        this.certifyTypeLogoURL = certifyTypeLogoURL;
    }

    public String getCertifyName() {
        return certifyName;
    }

    public void setCertifyName(String certifyName) {
        this.certifyName = certifyName;
    }

    public String getCertifyTypeName() {
        return certifyTypeName;
    }

    public void setCertifyTypeName(String certifyTypeName) {
        this.certifyTypeName = certifyTypeName;
    }

    public String getBankHead() {
        return bankHead;
    }

    public void setBankHead(String bankHead) {
        this.bankHead = bankHead;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getFocusStatus() {
        //0:未关注;1:已关注;
        return focusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getLiveID() {
        return liveID;
    }

    public void setLiveID(int liveID) {
        this.liveID = liveID;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShareInviteCode() {
        return shareInviteCode;
    }

    public void setShareInviteCode(String shareInviteCode) {
        this.shareInviteCode = shareInviteCode;
    }

    public int getRecvLiveNotification() {
        return recvLiveNotification;
    }

    public void setRecvLiveNotification(int recvLiveNotification) {
        this.recvLiveNotification = recvLiveNotification;
    }

    public int getRecvVideoNotification() {
        return recvVideoNotification;
    }

    public void setRecvVideoNotification(int recvVideoNotification) {
        this.recvVideoNotification = recvVideoNotification;
    }

    public int getRecvUnfocususerRemind() {
        return recvUnfocususerRemind;
    }

    public void setRecvUnfocususerRemind(int recvUnfocususerRemind) {
        this.recvUnfocususerRemind = recvUnfocususerRemind;
    }


    public int getWeboBindFlag() {
        return weboBindFlag;
    }

    public void setWeboBindFlag(int weboBindFlag) {
        this.weboBindFlag = weboBindFlag;
    }

    public int getThumbedUpArticleNum() {
        return thumbedUpArticleNum;
    }

    public void setThumbedUpArticleNum(int thumbedUpArticleNum) {
        this.thumbedUpArticleNum = thumbedUpArticleNum;
    }

    public int getCollectedArticleNum() {
        return collectedArticleNum;
    }

    public void setCollectedArticleNum(int collectedArticleNum) {
        this.collectedArticleNum = collectedArticleNum;
    }

    public int getCollectionArticleNum() {
        return collectionArticleNum;
    }

    public void setCollectionArticleNum(int collectionArticleNum) {
        this.collectionArticleNum = collectionArticleNum;
    }

    public int getThumbUpGoodsNum() {
        return thumbUpGoodsNum;
    }

    public void setThumbUpGoodsNum(int thumbUpGoodsNum) {
        this.thumbUpGoodsNum = thumbUpGoodsNum;
    }

    public int getThumbUpArticleNum() {
        return thumbUpArticleNum;
    }

    public void setThumbUpArticleNum(int thumbUpArticleNum) {
        this.thumbUpArticleNum = thumbUpArticleNum;
    }

    public int getShowGoodsNum() {
        return showGoodsNum;
    }

    public void setShowGoodsNum(int showGoodsNum) {
        this.showGoodsNum = showGoodsNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * therefore changes this object and what a later writeToParcel writes. It is null if never set
     * and not restored from a parcel.
     */
    public List<Contribute> getContributeList() {
        return contributeList;
    }

    /**
     * Keeps the caller's list reference without copying it. Null is accepted; it is written as an
     * absent list and comes back from a parcel as an empty one.
     */
    public void setContributeList(List<Contribute> contributeList) {
        this.contributeList = contributeList;
    }

    /**
     * Follows the same sharing rule as getContributeList: the returned list is the stored one, and
     * it may be null.
     */
    public List<LiveRec> getLiveRecList() {
        return liveRecList;
    }

    /**
     * Stores the given reference as is. When this object is parceled, each element is written
     * through its own LiveRec writeToParcel.
     */
    public void setLiveRecList(List<LiveRec> liveRecList) {
        this.liveRecList = liveRecList;
    }

    /**
     * Android looks up this public static field named CREATOR when it unparcels a UserInfoResult,
     * for example through readParcelable; unparceling needs it. createFromParcel hands all reading
     * to the protected Parcel constructor, so field order lives in one place on the read side.
     */
    public static final Parcelable.Creator<UserInfoResult> CREATOR = new Parcelable.Creator<UserInfoResult>() {
        public UserInfoResult createFromParcel(Parcel source) {
            return new UserInfoResult(source);
        }

        // Used when Parcel restores arrays of this type; it only allocates the array, so every
        // slot is null until filled.
        public UserInfoResult[] newArray(int size) {
            return new UserInfoResult[size];
        }
    };


    /**
     * Leaves every int at 0 and every String and list at null; callers fill the fields through the
     * setters.
     */
    public UserInfoResult() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content flag this
        // method reports.
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. A Parcel
     * stores no field names, so inserting, removing or reordering a write without the matching
     * read shifts every later value. For example, an extra writeInt placed before loginName would
     * make the reader take that int as the login name string, and every value after it would land
     * in the wrong field. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is written first, so it is also the first value the Parcel constructor reads.
        dest.writeInt(this.userId);
        dest.writeString(this.loginName);
        dest.writeInt(this.modifyFlag);
        dest.writeString(this.pushChannelID);
        dest.writeInt(this.userSource);
        dest.writeInt(this.userType);
        dest.writeInt(this.userRole);
        dest.writeString(this.nickname);
        dest.writeString(this.headBigURL);
        dest.writeString(this.headMiddleURL);
        dest.writeString(this.headSmallURL);
        dest.writeString(this.coverImgURL);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        // Ints and strings are interleaved in declaration order. The reader depends on each slot's
        // type as well as its position, because readInt on a string slot would consume the
        // string's length prefix instead.
        dest.writeInt(this.sex);
        dest.writeInt(this.sexModifyFlag);
        dest.writeInt(this.age);
        dest.writeString(this.career);
        dest.writeInt(this.emotionStatus);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.qq);
        dest.writeInt(this.star);
        dest.writeInt(this.figure);
        dest.writeString(this.birthday);
        dest.writeString(this.signature);
        dest.writeInt(this.experence);
        dest.writeString(this.number);
        dest.writeInt(this.platform);
        dest.writeInt(this.loginTimes);
        dest.writeString(this.registerDate);
        dest.writeString(this.loginDate);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.focusNum);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.shareNum);
        dest.writeString(this.liveURL);
        dest.writeInt(this.liveDuration);
        dest.writeInt(this.liveTimes);
        dest.writeInt(this.watchTime);
        dest.writeInt(this.watchTimes);
        dest.writeInt(this.userLevel);
        dest.writeString(this.userLevellogoURL);
        dest.writeInt(this.sendMoneyCount);
        dest.writeString(this.sendMoneyLogoURL);
        dest.writeString(this.sendMoneyName);
        dest.writeInt(this.userStatus);
        dest.writeInt(this.anchorLevel);
        dest.writeInt(this.anchorStatus);
        dest.writeString(this.anchorDate);
        dest.writeInt(this.memberLevel);
        dest.writeString(this.memberLevelLogoURL);
        dest.writeString(this.taobaoPid);
        dest.writeInt(this.totalMoneyCount);
        dest.writeString(this.totalMoneyLogoURL);
        dest.writeString(this.totalMoneyName);
        dest.writeInt(this.earnings);
        dest.writeString(this.earningsLogoURL);
        dest.writeString(this.earningsName);
        dest.writeString(this.loginIP);
        dest.writeInt(this.certifyStatus);
        dest.writeString(this.certifyTypeLogoURL);
        dest.writeString(this.certifyName);
        dest.writeString(this.certifyTypeName);
        dest.writeString(this.bankHead);
        dest.writeString(this.bankBranch);
        dest.writeString(this.bankAccount);
        dest.writeString(this.bankName);
        dest.writeInt(this.focusStatus);
        dest.writeInt(this.liveStatus);
        dest.writeInt(this.liveID);
        dest.writeString(this.inviteCode);
        dest.writeString(this.shareInviteCode);
        dest.writeInt(this.recvLiveNotification);
        dest.writeInt(this.recvVideoNotification);
        dest.writeInt(this.recvUnfocususerRemind);
        // From the Weibo binding flag through commentNum every value is an int, read back in the
        // same run before the lists.
        dest.writeInt(this.weboBindFlag);
        dest.writeInt(this.thumbedUpArticleNum);
        dest.writeInt(this.collectedArticleNum);
        dest.writeInt(this.collectionArticleNum);
        dest.writeInt(this.thumbUpGoodsNum);
        dest.writeInt(this.thumbUpArticleNum);
        dest.writeInt(this.showGoodsNum);
        dest.writeInt(this.commentNum);
        // writeList first writes the list size, then each element tagged as a Parcelable with its
        // class name, followed by that element's own writeToParcel output. A null list is written
        // as a size of -1 with no elements.
        dest.writeList(this.contributeList);
        dest.writeList(this.liveRecList);
        // The inherited result code and message follow both lists and must stay last, matching the
        // two final reads in the Parcel constructor.
        dest.writeString(this.retCode);
        dest.writeString(this.retMsg);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. It is
     * protected, so CREATOR and subclasses can reach it.
     */
    protected UserInfoResult(Parcel in) {
        // Each readInt or readString consumes the next value at the Parcel's current position, so
        // this sequence of reads is the only thing that ties each value to its field.
        this.userId = in.readInt();
        this.loginName = in.readString();
        this.modifyFlag = in.readInt();
        this.pushChannelID = in.readString();
        this.userSource = in.readInt();
        this.userType = in.readInt();
        this.userRole = in.readInt();
        this.nickname = in.readString();
        this.headBigURL = in.readString();
        this.headMiddleURL = in.readString();
        this.headSmallURL = in.readString();
        this.coverImgURL = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.sex = in.readInt();
        this.sexModifyFlag = in.readInt();
        this.age = in.readInt();
        this.career = in.readString();
        this.emotionStatus = in.readInt();
        this.email = in.readString();
        this.mobile = in.readString();
        this.qq = in.readString();
        this.star = in.readInt();
        this.figure = in.readInt();
        this.birthday = in.readString();
        this.signature = in.readString();
        this.experence = in.readInt();
        this.number = in.readString();
        this.platform = in.readInt();
        this.loginTimes = in.readInt();
        this.registerDate = in.readString();
        this.loginDate = in.readString();
        this.fansNum = in.readInt();
        this.focusNum = in.readInt();
        this.praiseNum = in.readInt();
        this.shareNum = in.readInt();
        this.liveURL = in.readString();
        this.liveDuration = in.readInt();
        this.liveTimes = in.readInt();
        this.watchTime = in.readInt();
        this.watchTimes = in.readInt();
        this.userLevel = in.readInt();
        this.userLevellogoURL = in.readString();
        this.sendMoneyCount = in.readInt();
        this.sendMoneyLogoURL = in.readString();
        this.sendMoneyName = in.readString();
        this.userStatus = in.readInt();
        this.anchorLevel = in.readInt();
        this.anchorStatus = in.readInt();
        this.anchorDate = in.readString();
        this.memberLevel = in.readInt();
        this.memberLevelLogoURL = in.readString();
        this.taobaoPid = in.readString();
        this.totalMoneyCount = in.readInt();
        this.totalMoneyLogoURL = in.readString();
        this.totalMoneyName = in.readString();
        this.earnings = in.readInt();
        this.earningsLogoURL = in.readString();
        this.earningsName = in.readString();
        this.loginIP = in.readString();
        this.certifyStatus = in.readInt();
        this.certifyTypeLogoURL = in.readString();
        this.certifyName = in.readString();
        this.certifyTypeName = in.readString();
        this.bankHead = in.readString();
        this.bankBranch = in.readString();
        this.bankAccount = in.readString();
        this.bankName = in.readString();
        this.focusStatus = in.readInt();
        this.liveStatus = in.readInt();
        this.liveID = in.readInt();
        this.inviteCode = in.readString();
        this.shareInviteCode = in.readString();
        this.recvLiveNotification = in.readInt();
        this.recvVideoNotification = in.readInt();
        this.recvUnfocususerRemind = in.readInt();
        this.weboBindFlag = in.readInt();
        this.thumbedUpArticleNum = in.readInt();
        this.collectedArticleNum = in.readInt();
        this.collectionArticleNum = in.readInt();
        this.thumbUpGoodsNum = in.readInt();
        this.thumbUpArticleNum = in.readInt();
        this.showGoodsNum = in.readInt();
        this.commentNum = in.readInt();
        // readList adds elements into the list it is given rather than returning one, so a fresh
        // ArrayList is created first. This is also why the field ends up empty, not null, when a
        // null list was written.
        this.contributeList = new ArrayList<Contribute>();
        // Contribute's class loader is passed so that the Parcel can resolve the Contribute class
        // named in the stream and reach its CREATOR to rebuild each element.
        in.readList(this.contributeList, Contribute.class.getClassLoader());
        // Restores the live entries in the same way, with a new list and LiveRec's class loader,
        // in the position where writeToParcel wrote them.
        this.liveRecList = new ArrayList<LiveRec>();
        in.readList(this.liveRecList, LiveRec.class.getClassLoader());
        // The base-class fields are read last, after both lists, mirroring the end of
        // writeToParcel.
        this.retCode = in.readString();
        this.retMsg = in.readString();
    }

    /**
     * One entry of contributeList, pairing a user id with an image URL. It parcels itself as an
     * int followed by a string, independent of the outer class's field order.
     */
    public static class Contribute implements Parcelable {
        /**
         * This entry's own id, separate from the outer object's userId field.
         */
        private int userId;
        private String headImgURL;

        /**
         * Needed by readList in the outer Parcel constructor: when the stream holds a Contribute,
         * this CREATOR rebuilds it through the protected constructor below.
         */
        public static final Parcelable.Creator<Contribute> CREATOR = new Parcelable.Creator<Contribute>() {
            public Contribute createFromParcel(Parcel source) {
                return new Contribute(source);
            }

            // Only allocates the array; its slots stay null.
            public Contribute[] newArray(int size) {
                return new Contribute[size];
            }
        };

        /**
         * Builds an empty entry with userId 0 and a null image URL.
         */
        public Contribute() {

        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // userId is written before headImgURL, and the Parcel constructor below must read them
            // in that order.
            dest.writeInt(this.userId);
            dest.writeString(this.headImgURL);
        }

        /**
         * Reads the int, then the string, mirroring writeToParcel; swapping them would misread
         * both values.
         */
        protected Contribute(Parcel in) {
            this.userId = in.readInt();
            this.headImgURL = in.readString();
        }
    }

    /**
     * One entry of liveRecList, pairing a user id with a cover image URL and parceled like
     * Contribute as an int then a string. Its coverImgURL is its own field, separate from the
     * outer class's coverImgURL.
     */
    public static class LiveRec implements Parcelable {
        private int userId;
        private String coverImgURL;

        /**
         * Used by readList in the outer Parcel constructor to recreate each LiveRec element found
         * in the stream.
         */
        public static final Parcelable.Creator<LiveRec> CREATOR = new Parcelable.Creator<LiveRec>() {
            public LiveRec createFromParcel(Parcel source) {
                return new LiveRec(source);
            }

            // Only allocates the array; its slots stay null.
            public LiveRec[] newArray(int size) {
                return new LiveRec[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        /**
         * Leaves userId at 0 and coverImgURL null.
         */
        public LiveRec() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must stay the same as the reads in the LiveRec Parcel
            // constructor.
            dest.writeInt(this.userId);
            dest.writeString(this.coverImgURL);
        }

        /**
         * Reads userId, then coverImgURL, matching writeToParcel one for one.
         */
        protected LiveRec(Parcel in) {
            this.userId = in.readInt();
            this.coverImgURL = in.readString();
        }
    }
}
