package com.valvirex.open.api;

import android.content.Context;

import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.Meeting;
import com.valvirex.open.api.model.Nemo;
import com.valvirex.open.api.model.Settings;
import com.valvirex.open.api.model.User;

/**
 * Entry point of the Open SDK; init must run before any call, create or hangup request.
 */
public interface ValvirexOpenAPI {


    /**
     * init the Open SDK
     *
     * @param context  Application Context
     * @param listener Call Listeners
     * @param settings Init Settings
     * @throws RuntimeException
     */
    void init(Context context, ValvirexListener listener, Settings settings) throws RuntimeException;

    /**
     * call into a meeting
     *
     * @param meeting meeting to call
     * @param user    calling user
     */
    void makeCallMeeting(Meeting meeting, User user);

    /**
     * call a Nemo
     *
     * @param nemo Nemo to call
     * @param user calling user
     */
    void makeCallNemo(Nemo nemo, User user);

    /**
     * create meeting
     *
     * @param param meeting parameters
     */
    void createMeeting(CreateMeetingParam param);

    /**
     * hangup current meeting
     */
    void hangup();


    /**
     * @deprecated
     * @param startExtActivity callback for starting an external activity
     */
    @Deprecated
    void setStartExtActivity(ValvirexStartExtActivity startExtActivity);
}
