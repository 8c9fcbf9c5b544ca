/*
 * Reports a change to a circle member back to the listener through the shared Message. The
 * constructor captures the member id, member type, nemo id and rules sent with the request. On
 * success onDone copies these into a NemoCircleOptRestData. Failures carry the HTTP code and a
 * decoded RestMessage, and exceptions carry 500 and the exception object.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.po.CommunityRules;
import rest.data.po.NemoCircleOptRestData;

/**
 * On success the reply is built from the captured request values, not from the body, so the result
 * matches what was asked.
 */
class AddNemoCircleMemberCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  final long memberId;
  final String type;
  final long nemoId;
  final CommunityRules[] rules;

  AddNemoCircleMemberCallback(RestApiAccessor accessor, Message message, long memberId, String type, long nemoId, CommunityRules[] rules)
  {
    this.accessor = accessor;
    this.message = message;
    this.memberId = memberId;
    this.type = type;
    this.nemoId = nemoId;
    this.rules = rules;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    AppLog.info("change memember auth onDone, response code:" + response.getCode());
    // The buffer is decoded only on the failure path; a success body is never read.
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      NemoCircleOptRestData data = new NemoCircleOptRestData();
      data.setMemberId(this.memberId);
      data.setMemberType(this.type);
      data.setNemoId(this.nemoId);
      // The rules array is passed by reference, so later changes by the caller show up in the
      // reported data.
      data.setRules(this.rules);
      this.message.obj = data;
    }
    else
    {
      // On failure arg1 holds the status code and obj holds the parsed RestMessage.
      this.message.arg1 = response.getCode();
      RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
      this.message.obj = restMessage;
    }
    this.accessor.mListener.onRestApiResult(this.message);
  }
  
  @Override
  public void onException(Exception exception)
  {
    // The exception is logged before the listener is called, so it is recorded even if the
    // listener throws.
    AppLog.error("http error", exception);
    this.message.arg1 = 500;
    this.message.obj = exception;
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
