/*
 * Static conversions between SDK and API types: layout entries become Participant objects, and a
 * User plus an environment flag become a LoginResponse carrying profile and device data.
 */
package com.valvirex.open.api.impl;

import api.media.SDKLayoutInfo;

import com.valvirex.open.api.model.Participant;
import com.valvirex.open.api.model.User;

import java.util.ArrayList;
import java.util.List;

import rest.data.LoginResponse;
import rest.data.UserDevice;
import rest.data.UserProfile;

public class ValvirexOpenAPIHelper {


    public static Participant convertSDKLayoutInfo2MeetingMember(SDKLayoutInfo layoutInfo) {

        return new Participant(layoutInfo.getParticipantId(), layoutInfo.getRemoteName(), layoutInfo.getRemoteID());
    }


    /**
     * Returns a new list with one Participant per layout entry, in input order; an empty input
     * gives an empty list.
     */
    public static ArrayList<Participant> convertSDKLayoutInfos2MeetingMembers(List<SDKLayoutInfo> layoutInfos) {

        ArrayList<Participant> participants = new ArrayList<>();

        for (SDKLayoutInfo sdkLayoutInfo : layoutInfos) {
            participants.add(convertSDKLayoutInfo2MeetingMember(sdkLayoutInfo));
        }

        return participants;
    }


    /**
     * The user's security key is set twice, on the response and on its UserDevice; the id goes to
     * both the response and the profile.
     */
    public static LoginResponse generateLoginResponse(User user, boolean useDev) {

        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setId(user.getId());
        loginResponse.setServerUrl(getServerUrl(useDev));
        loginResponse.setSecurityKey(user.getSecurityKey());

        UserProfile userProfile = new UserProfile();
        userProfile.setId(user.getId());
        userProfile.setCellPhone(user.getCellPhone());
        userProfile.setDisplayName(user.getDisplayName());
        userProfile.setProfilePicture(user.getProfilePicture());

        UserDevice userDevice = new UserDevice();
        userDevice.setSecurityKey(user.getSecurityKey());

        loginResponse.setUserProfile(userProfile);
        loginResponse.setUserDevice(userDevice);

        return loginResponse;
    }

    /**
     * Returns a bare host name with no scheme, so true gives the dev host and false the www host.
     */
    public static String getServerUrl(boolean useDev) {
        return useDev ? "dev.videocall.example" : "www.videocall.example";
    }
}
